/*
 * Submits a return application and emits the created result into a LiveData builder scope. The
 * createApply call runs on Dispatchers.IO. A response is accepted when success is true or code is
 * "0"; otherwise it is turned into an ApiException.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveDataScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateApplyResult
import cn.velveren.app.utils.binding.completeFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateOrderApplyCollector(
    private val onFailure: () -> Unit,
    private val activity: AppCompatActivity,
    private val viewModel: OrderReturnedDetailViewModel,
    private val bean: OrderCreateApplyBean,
) {
    suspend fun invokeWithScope(scope: LiveDataScope<OrderCreateApplyResult>) {
        val errorListener = CreateOrderApplyCallback(onFailure, activity)
        val result = try {
            val response = withContext(Dispatchers.IO) {
                CreateOrderApplyCall(viewModel, bean).invokeWithScope(this)
            }
            // code "0" counts as success even when the success flag is false
            if (response.success || response.code == "0") {
                response
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListener).invokeOn(this)
            }
            null
        }

        // On failure nothing is emitted and completeFetch is not called here. On success the data
        // is emitted before completeFetch runs.
        if (result != null) {
            scope.emit(result.data)
            viewModel.completeFetch()
        }
    }
}
