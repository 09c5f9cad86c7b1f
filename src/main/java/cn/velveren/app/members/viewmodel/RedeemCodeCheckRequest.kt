/*
 * Posts the entered redeem code as a single-field JSON body to the check endpoint and returns the
 * typed check result.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.RedeemCodeCheckData
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * 检查兑换码。
 */
class RedeemCodeCheckRequest(private val redeemCode: String) {

    suspend fun CoroutineScope.invokeAsync(): DataResponse<RedeemCodeCheckData> =
        JsonRequestBody.Builder().put("redeemCode", redeemCode)
            .build().toRequestBody()
            .run {
                // Inside run, this is the built request body, not the request object.
                ApiServiceProvider.apiService.checkRedeemCode(this)
            }

}
