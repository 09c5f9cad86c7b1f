/*
 * Sends the ID card number as idCardNo in a JSON body to checkOrderData and returns the wrapped
 * response without checking it.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.utils.JsonRequestBody
import java.util.Locale

/**
 * Performs the check user id request.
 */
internal class CheckUserIdRequest(
    private val idCard: String
) {
    suspend fun runCheckUserId(): DataResponse<CheckUserIdBean> {
        return ApiServiceProvider.apiService.checkOrderData(
            JsonRequestBody.Builder()
                .put("idCardNo", idCard.uppercase(Locale.getDefault()))
                .toRequestBody()
        )
    }
}
