/*
 * Loads the details of one rights entry by its id through the view model's repository and returns
 * the raw response.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.RightsInfo

internal class RightsDetailCall(
    private val viewModel: OrderReturnedDetailViewModel, private val rightsId: String
) {
    suspend fun runRequest(): DataResponse<RightsInfo> {
        return viewModel.repository.getRightsInfo(rightsId)
    }
}
