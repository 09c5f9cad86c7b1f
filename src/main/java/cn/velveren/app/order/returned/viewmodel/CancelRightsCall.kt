/*
 * Wraps one repository request, queryRightsByStore with the given store id and rights id, and
 * returns its untyped response without inspecting it.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import kotlinx.coroutines.CoroutineScope

class CancelRightsCall(
    private val viewModel: OrderReturnedDetailViewModel,
    private val storeId: String,
    private val rightsId: String,
) {
    suspend fun invokeWithScope(scope: CoroutineScope): DataResponse<Any?> =
            viewModel.repository.queryRightsByStore(storeId, rightsId)
}
