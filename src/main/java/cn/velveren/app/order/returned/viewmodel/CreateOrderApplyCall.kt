/*
 * Submits a return application by passing the OrderCreateApplyBean straight to createApply on the
 * view model's repository, returning the typed response without checking its success fields.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateApplyResult
import kotlinx.coroutines.CoroutineScope

class CreateOrderApplyCall(
    private val viewModel: OrderReturnedDetailViewModel,
    private val bean: OrderCreateApplyBean,
) {
    suspend fun invokeWithScope(scope: CoroutineScope): DataResponse<OrderCreateApplyResult> = viewModel.repository.createApply(bean)
}
