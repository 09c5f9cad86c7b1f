/*
 * Runs the return-goods fetch for one order and feeds its data into a LiveData builder scope. The
 * request runs on Dispatchers.IO, and a response that does not pass the success check becomes an
 * ApiException. Any throwable is then handed, together with ApplyOrderReturnedBeforeCallback, to
 * SafeApiCallBlock on the main thread.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.utils.binding.completeFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyOrderReturnedBeforeCollector(
    private val onFailure: () -> Unit,
    private val viewModel: OrderReturnedDetailViewModel,
    private val orderId: String,
) {
    suspend fun invokeWithScope(scope: LiveDataScope<OrderReturnGoodsBean>) {
        val errorListener = ApplyOrderReturnedBeforeCallback(onFailure)
        val result = try {
            val result = withContext(Dispatchers.IO) {
                ApplyOrderReturnedBeforeCall(viewModel, orderId).invokeWithScope(this)
            }
            // code "0" counts as success even when the success flag is false
            if (result.success || result.code == "0") {
                result
            } else {
                throw ApiException(result.code, result.msg)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListener).invokeOn(this)
            }
            null
        }

        // A null result means the failure path already ran, so nothing is emitted and
        // completeFetch is skipped.
        if (result != null) {
            scope.emit(result.data)
            viewModel.completeFetch()
        }
    }
}
