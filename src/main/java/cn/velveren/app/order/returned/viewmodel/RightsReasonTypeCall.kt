/*
 * Fetches the reason types for one rights entry and the given integer reason type, passing both
 * values straight to the repository.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.OrderReturnRightsReasonTypeBean

internal class RightsReasonTypeCall(private val viewModel: OrderReturnedDetailViewModel, private val rightsId: String, private val reasonType: Int) {
    suspend fun runRequest(): DataResponse<OrderReturnRightsReasonTypeBean> {
        return viewModel.repository.getRightsReasonTypes(rightsId, reasonType)
    }
}
