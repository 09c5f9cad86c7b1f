/*
 * Requests the return-address list for a store. It builds a JSON body holding only the storeId
 * field, sends it through the shared ApiServiceProvider instance and returns the response without
 * checking its success flag.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.order.model.BackStoreAddressBran
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

class BackStoreAddressCall(
    private val storeId: String,
) {
    suspend fun invokeWithScope(scope: CoroutineScope): DataResponse<BackStoreAddressBran> {
        val requestBodyBuilder = JsonRequestBody.Builder()
        requestBodyBuilder.put("storeId", storeId)
        val requestBody = requestBodyBuilder.toRequestBody()
        return ApiServiceProvider.getInstance().getBackStoreAddressList(requestBody)
    }
}
