package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.order.model.OrderReturnSaveLogistic

internal class SaveRightsLogisticCall(
    private val viewModel: OrderReturnedDetailViewModel, private val logistic: OrderReturnSaveLogistic
) {
    /**
     * Returns nothing on success; a failure reaches the caller only as a thrown ApiException.
     */
    suspend fun runRequest() {
        val response = viewModel.repository.saveReturnLogistic(logistic)
        // A failed response is turned into an exception for the caller
        if (!response.success) {
            response.let { throw ApiException(it.code, it.msg) }
        }
    }
}
