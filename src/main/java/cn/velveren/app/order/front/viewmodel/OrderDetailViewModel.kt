/*
 * Exposes an order's server operations to the UI as LiveData streams: detail lookup, cancelling,
 * buyer info, deletion, cancel reasons, recommendations, ID checks, activation retry and
 * activation copy text. Each method builds a liveData block that passes an ErrorListener and a
 * request lambda to safeApiCall, then emits one value from the response only when safeApiCall
 * returns non-null. Page-level methods drive shared page state through showLoading, showNoNetwork,
 * showError and completeFetch, while action methods report failures only through toasts. Nothing
 * is emitted on failure, so observers get no value rather than a false or null.
 */
package cn.velveren.app.order.front.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.order.model.OrderCancelItemBean
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.settle.model.ActiveTicketCopyModel
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showAuthError
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers

/**
 * Most calls go through the repository, but the ID check, activation retry and copy-text methods
 * call ApiServiceProvider directly.
 */
class OrderDetailViewModel( private val repository: OrderRepository) :
    BaseViewModel() {

    fun queryOrderDetail(orderNo: String): LiveData<OrderItemBean> =
        liveData {
            // Loading starts inside the block, so it is shown only once an observer makes the
            // LiveData active.
            showLoading()
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    showError(code, msg)
                }

                override fun onAuthFail() {
                    // Keeps the interface's default auth handling before switching the page to its
                    // auth-error state.
                    super.onAuthFail()
                    showAuthError()
                }
            }

            val orderItemBean = safeApiCall(errorListener) {
                repository.getOrderItem(orderNo)
            }

            // On a null result no completeFetch runs, so the page stays in whatever error state
            // the listener set.
            if (orderItemBean != null) {
                emit(orderItemBean.data)
                completeFetch()
            }

        }



    /**
     * Unlike the page loaders, this action leaves page state alone and surfaces failures only as
     * toasts.
     */
    fun cancelOrder(orderNo: String, cancelReason: String, cancelReasonId: String): LiveData<Boolean> =
        liveData {
            val errorListener =object :ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

                // Only the default auth handling runs here, with no toast.
                override fun onAuthFail() {
                    super.onAuthFail()
                }
            }
            val result = safeApiCall(errorListener) {
                repository.cancelOrder(orderNo, cancelReason, cancelReasonId)
            }
            if (result != null) {
                // Emits the server's success flag, so false means the request completed but was
                // rejected.
                emit(result.success)
            }
        }


    fun updateBuyerInfo(orderNo: String, buyerName: String, buyerId: String): LiveData<Boolean> =
        liveData {
            val errorListener = object :ErrorListener {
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
            val result = safeApiCall(errorListener) {
                // The repository receives the buyer id before the buyer name, the reverse of this
                // method's parameter order.
                repository.contactBuyer(orderNo, buyerId, buyerName)
            }
            if (result != null) {
                emit(result.success)
            }
        }

    fun cancelList(): LiveData<List<OrderCancelItemBean>> =
        liveData<List<OrderCancelItemBean>> {
            showLoading()
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    // Shows a full error page rather than the showError call that queryOrderDetail
                    // uses.
                    showErrorState(PageState.Error(code, msg))
                }

                override fun onAuthFail() {
                    super.onAuthFail()
                }
            }
            val response = safeApiCall(errorListener) {
                repository.getCancelInfo()
            }
            if (response != null) {
                // Loading ends before the reasons list is emitted.
                completeFetch()
                emit(response.data.reasons)
            }
        }


    fun deleteOrder(orderNo: String, scene: Int): LiveData<Boolean> =
        liveData {
            val errorListener = object : ErrorListener {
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
            val response = safeApiCall(errorListener) {
                // The scene value is passed through unchanged to the repository.
                repository.submitOrderScene(orderNo, scene)
            }
            if (response != null) {
                emit(response.success)
            }
        }

    /**
     *获取推荐数据
     */
    fun getSearchRecommended(recommendType: Int): LiveData<SearchRecommendedModel> =
        liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                // Server error codes are dropped silently here, so a failed recommendation load
                // shows no message.
                override fun onError(code: String, msg: String) {
                }

                override fun onAuthFail() {
                    super.onAuthFail()
                }
            }
            val response = safeApiCall(errorListener) {
                repository.getRecommendedProducts(
                    recommendType
                )
            }
            if (response != null) {
                // The data is emitted before refresh handling, so observers get it even when
                // dataList is null.
                emit(response.data)
                //根据是否还有下一页结束刷新
                if (response.data.dataList != null) {
                    if (response.data.dataList!!.size > 0) {
                        // Only the first item's isNextPage flag decides the paging state for the
                        // whole page.
                        completeRefresh(response.data.dataList!![0].isNextPage)
                    } else {
                        completeRefresh()
                    }
                }
            }
        }


    /**
     * The block runs on Dispatchers.IO, and liveData's emit still delivers the value to observers
     * on the main thread.
     */
    fun checkUserIdIsLegal(idCardNumber:String):LiveData<CheckUserIdBean> = liveData(Dispatchers.IO) {
        val errorListener = object : ErrorListener {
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
        val response = safeApiCall(errorListener) {
            // The ID number is uppercased before sending, so "ab12" is sent as "AB12".
            val body = JsonRequestBody.Builder().put2("idCardNo", idCardNumber.toUpperCase()).toRequestBody()
            ApiServiceProvider.getApiService().checkOrderData(body)
        }

        if (response != null) {
            emit(response.data)
        }
    }


    fun refreshActivation(orderNo:String): LiveData<Any> {
        // Unlike queryOrderDetail, loading is shown when this method is called, even if the
        // returned LiveData is never observed.
        showLoading()
        return liveData<Any> {
            val errorListener = object : ErrorListener {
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
            val response = safeApiCall(errorListener) {
                val body = JsonRequestBody.Builder().put2("orderNo", orderNo).toRequestBody()
                // The request body carries only the order number.
                ApiServiceProvider.getApiService().retryActivateDisneyOrder(body)
            }
            // completeFetch runs whether the call succeeded or not, so loading always ends once
            // the request returns.
            completeFetch()
            if (response != null) {
                emit(response.data)
            }

        }
    }

    /**
     * 获取激活文案
     */
    fun getOrderCopyWriting(): LiveData<ActiveTicketCopyModel> {
        // Loading starts at call time, before any observer is attached.
        showLoading()
        return liveData<ActiveTicketCopyModel> {
            val errorListener = object : ErrorListener {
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
            val response = safeApiCall(errorListener) {
                // An empty JSON body is sent, because this request takes no parameters.
                val body = JsonRequestBody.Builder().toRequestBody()
                ApiServiceProvider.getApiService().getOrderCopywriting(body)
            }
            // completeFetch runs even when the response is null, ending loading on both success
            // and failure.
            completeFetch()
            if (response != null) {
                emit(response.data)
            }
        }
    }
}
