/*
 * Registers a member by posting the given code and mobile number as JSON to the mobile login
 * endpoint, so registration returns the same LoginModel a login does.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * 注册会员
 */
class RegisterMemberRequest(
    private val code: String,
    private val mobile: String
) {

    suspend fun CoroutineScope.invokeAsync(): DataResponse<LoginModel> =
        JsonRequestBody.Builder().put("code", code).put("mobile", mobile)
            .build().toRequestBody().run {
                ApiServiceProvider.apiService.loginByMobile(this)
            }

}
