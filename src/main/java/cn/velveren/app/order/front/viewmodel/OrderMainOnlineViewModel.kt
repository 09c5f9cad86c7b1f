/*
 * Loads paged order lists and deletes orders through OrderRepository, and hands each result back
 * as a new LiveData. Each call wraps the request in safeApiCall with an ErrorListener that chooses
 * how failures are shown. First-page queries drive whole-page states (loading, empty, error, no
 * network, auth error). Next-page queries report failures as toasts and end the load-more state.
 * The request inside each liveData block runs once the returned LiveData gains an active observer.
 */
package cn.velveren.app.order.front.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.model.OrderMainItem
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showAuthError
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 线上订单列表viewmodel
 */
class OrderMainOnlineViewModel(
    private val orderRepository: OrderRepository
) : BaseViewModel() {

    private var orderItems: MutableLiveData<Collection<OrderMainItem>> =
        MutableLiveData<Collection<OrderMainItem>>()

    fun queryOrderList(isRefresh: Boolean,status: Int,pageNo:Int, pageSize: Int): LiveData<List<OrderItemBean>> {
        // A pull-to-refresh skips the full loading state; only a non-refresh first load shows it.
        if(!isRefresh){
            showLoading()
        }
        return liveData {
            val response = safeApiCall(
                object : ErrorListener {
                    override fun onNetworkError() {
                        this@OrderMainOnlineViewModel.showNoNetwork()
                    }

                    override fun onError(code: String, msg: String) {
                        this@OrderMainOnlineViewModel.showError(code, msg)
                    }

                    override fun onAuthFail() {
                        // Keeps the listener's default auth handling, then switches the page to
                        // the auth-error state.
                        super.onAuthFail()
                        this@OrderMainOnlineViewModel.showAuthError()
                    }
                }
            ) {
                orderRepository.getOrderList(status,pageNo, pageSize)
            }
            // A null response means safeApiCall failed and the listener has already shown the
            // failure, so nothing is emitted and observers receive no value.
            if (response != null) {
                // An empty first page shows the empty state instead of emitting an empty list.
                if(response.data.orders.isEmpty()){
                    this@OrderMainOnlineViewModel.showEmpty()
                }else {
                    emit(response.data.orders)
                    // More pages are assumed only when this page holds at least 10 orders,
                    // whatever pageSize was requested; for example, 7 orders calls
                    // completeRefresh(false), and 10 calls completeRefresh(true).
                    this@OrderMainOnlineViewModel.completeRefresh(if(response.data.orders.size < 10) false else true)
                }
            }
        }
    }

    /**
     * Failures while loading further pages show a toast and end the loading state, so the orders
     * already shown stay.
     */
    fun queryOrderListNext(status: Int,pageNo:Int, pageSize: Int): LiveData<List<OrderItemBean>> {
        showLoading()
        return liveData {
            val response = safeApiCall(
                object : ErrorListener {
                    override fun onNetworkError() {
                        TipsToast.showTips(R.string.network_error)
                        // Passing true ends the current load-more but leaves paging open, so the
                        // same page can be requested again.
                        this@OrderMainOnlineViewModel.completeLoadMore(true)
                    }

                    override fun onError(code: String, msg: String) {
                        TipsToast.showTips(msg)
                        this@OrderMainOnlineViewModel.completeLoadMore(true)
                    }

                    override fun onAuthFail() {
                        super.onAuthFail()
                    }
                }
            ) {
                orderRepository.getOrderList(status,pageNo, pageSize)
            }
            if (response != null) {
                if(response.data.orders.isEmpty()){
                    // An empty next page ends load-more with no further pages and emits nothing,
                    // so the list keeps its current contents.
                    this@OrderMainOnlineViewModel.completeLoadMore(false)
                }else {
                    // Uses the same 10-order threshold as the first page; here load-more is
                    // completed before the orders are emitted.
                    this@OrderMainOnlineViewModel.completeLoadMore(if(response.data.orders.size < 10) false else true)
                    emit(response.data.orders)
                }
            }
        }
    }

    fun deleteOrder(orderNo: String,scene: Int): LiveData<Boolean> {
        return liveData {
            val response = safeApiCall(
                object : ErrorListener {
                    override fun onNetworkError() {
                        TipsToast.showTips(R.string.network_error)
                    }

                    override fun onError(code: String, msg: String) {
                        TipsToast.showTips(msg)
                    }

                    override fun onAuthFail() {
                        super.onAuthFail()
                    }
                }
            ) {
                orderRepository.submitOrderScene(orderNo,scene)
            }
            if (response != null) {
                // Emits the server's success flag; after a failed request only a toast appears and
                // no value is emitted.
                emit(response.success)
            }
        }
    }

}
