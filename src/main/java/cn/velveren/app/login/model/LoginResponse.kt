/*
 * Wraps LoginData as the data payload of a BaseResponse subclass.
 */
package cn.velveren.app.login.model

import cn.velveren.app.base.network.BaseResponse

data class LoginResponse(var data: LoginData) : BaseResponse()
