package cn.velveren.app.login.model

import cn.velveren.app.base.network.BaseResponse

/**
 * @description 获取登录验证码
 */
data class GetSmsCodeResponse(
    var data: Any? = null,
) : BaseResponse()
