/*
 * Fetches an order's buy-again data on the IO dispatcher and emits it as LiveData, or shows an
 * empty or error state on failure.
 */
package cn.velveren.app.order.front.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.OrderAgainBuyBean
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderAgainBuyViewModel(private val repository: OrderRepository) : BaseViewModel() {
    /**
     * Within this class it is only ever set to null, by the error listener.
     */
    val orderItemsResult: MutableLiveData<DataResponse<OrderAgainBuyBean>?> = MutableLiveData()

    fun getOrderItems(orderNo: String): LiveData<OrderAgainBuyBean> = liveData {
        val listener = object : ErrorListener {

            override fun onNetworkError() {
                orderItemsResult.value = null
                showEmpty()
            }

            override fun onError(code: String, msg: String) {
                orderItemsResult.value = null
                showError(code, msg)
            }
        }
        var result: DataResponse<OrderAgainBuyBean>? = null
        try {
            val response =
                withContext(Dispatchers.IO) { repository.getAgainBuyInfo(orderNo) }
            // A response is accepted if success is true or code is "0"; anything else becomes an
            // ApiException, so it takes the same error path as thrown failures.
            if (response.success || response.code == "0") {
                result = response
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (t: Throwable) {
            // The listener writes LiveData through setValue, which must run on the main thread.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(t, listener)
            }
        }
        // result stays null on any failure, so nothing is emitted and completeFetch is skipped.
        result?.let {
            emit(it.data)
            completeFetch()
        }

    }
}
