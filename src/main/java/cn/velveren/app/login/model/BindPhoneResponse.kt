/*
 * Extends BaseResponse with an untyped, nullable data payload that is null by default.
 */
package cn.velveren.app.login.model

import cn.velveren.app.base.network.BaseResponse

data class BindPhoneResponse(
    var data: Any? = null,
) : BaseResponse()
