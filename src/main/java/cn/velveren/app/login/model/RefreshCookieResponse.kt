package cn.velveren.app.login.model

import cn.velveren.app.base.network.BaseResponse

/**
 * 刷新 Cookie 的响应
 */
data class RefreshCookieResponse(var data: CookieData) : BaseResponse()
