/*
 * Requests the list of return delivery companies; it needs no arguments beyond the view model
 * whose repository it calls.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.OrderReturnDeliveryComanyBean

internal class DeliverCompanyListCall(private val viewModel: OrderReturnedDetailViewModel) {
    suspend fun runRequest(): DataResponse<OrderReturnDeliveryComanyBean> {
        return viewModel.repository.getReturnDeliveryCompanies()
    }
}
