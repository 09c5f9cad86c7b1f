/*
 * Checks whether a return can be applied for an order, store and rights entry, forwarding all
 * three ids to the repository unchanged.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.verifyCanApplyBean

internal class VerifyCanApplyCall(private val viewModel: OrderReturnedDetailViewModel, private val orderId: String, private val storeId: String, private val rightsId: String) {
    suspend fun runRequest(): DataResponse<verifyCanApplyBean> {
        return viewModel.repository.verifyCanApply(orderId, storeId, rightsId)
    }
}
