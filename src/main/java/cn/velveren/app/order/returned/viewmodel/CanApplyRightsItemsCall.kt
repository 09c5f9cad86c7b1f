/*
 * Fetches the returnable goods for one order by passing the order id to the repository reached
 * through the view model.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.OrderReturnGoodsBean

internal class CanApplyRightsItemsCall(private val viewModel: OrderReturnedDetailViewModel, private val orderId: String) {
    suspend fun runRequest(): DataResponse<OrderReturnGoodsBean> {
        return viewModel.repository.getReturnGoods(orderId)
    }
}
