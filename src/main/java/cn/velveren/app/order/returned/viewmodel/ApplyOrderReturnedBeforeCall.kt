/*
 * Fetches the return-goods data for one order by calling getReturnGoods on the view model's
 * repository with the stored order id.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.OrderReturnGoodsBean
import kotlinx.coroutines.CoroutineScope

class ApplyOrderReturnedBeforeCall(
    private val viewModel: OrderReturnedDetailViewModel,
    private val orderId: String,
) {
    suspend fun invokeWithScope(scope: CoroutineScope): DataResponse<OrderReturnGoodsBean> = viewModel.repository.getReturnGoods(orderId)
}
