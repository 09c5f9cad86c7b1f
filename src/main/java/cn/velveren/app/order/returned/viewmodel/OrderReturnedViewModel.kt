/*
 * Loads the two order lists behind the after-sale screen: orders that can still start an
 * after-sale request, and existing after-sale (rights) records. It also cancels one rights record.
 * Each list has a private fetch method that calls the repository on the IO dispatcher, turns an
 * unsuccessful response into an ApiException, and maps the result to OrderReturnListBean. Public
 * refresh and load-more wrappers around each fetch drive the page state helpers and the shared
 * pageIndex. The caller sets keyword, saasId, storeId and returnType before calling them.
 */
package cn.velveren.app.order.returned.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.model.OrderMainItem
import cn.velveren.app.order.model.OrderReturnListBean
import cn.velveren.app.order.model.OrderReturnListItemBean
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showRefreshError
import cn.velveren.app.utils.binding.toPageError
import cn.velveren.app.view.adapter.ObservableArrayList
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * 订单售后Model
 *
 */
class OrderReturnedViewModel(private val repository: OrderRepository) : BaseViewModel() {

    /**
     * Filter sent only with the after-sale list query.
     */
    var returnType: Int = 0

    /**
     * Sent only with the after-sale list query; cancelRights takes its own storeId argument, which
     * shadows this field.
     */
    var storeId: Long = 0L

    /**
     * Sent with both list queries.
     */
    var saasId: Long = 0

    /**
     * Last page loaded successfully; one counter serves both list kinds, and load-more requests
     * pageIndex + 1.
     */
    var pageIndex: Int = 1

    /**
     * Search text sent with both list queries.
     */
    var keyword: String = ""

    /**
     * 退货主列表
     */
    private val mainItems: ObservableArrayList<OrderMainItem> = ObservableArrayList()
    private var ordersLiveData = MutableLiveData<Collection<OrderMainItem>>()

    // Display text for a rights status code
    private fun resolveStatusText(context: Context, status: Int) = when (status) {
        // Each listed code maps to its own string resource through CodeUtil; any other code,
        // including the fallback 0 from fetchSaleAfter, gives an empty string.
        41 -> CodeUtil.getStringFromResource(R.string.order_return_status_dth)
        10 -> CodeUtil.getStringFromResource(R.string.order_return_status_dsh)
        60 -> CodeUtil.getStringFromResource(R.string.order_return_status_yqx)
        42 -> CodeUtil.getStringFromResource(R.string.order_return_status_dhh)
        50 -> CodeUtil.getStringFromResource(R.string.order_return_status_ywc)
        45 -> CodeUtil.getStringFromResource(R.string.order_return_status_dtk)
        else -> ""
    }

    /**
     * Runs on viewModelScope through safeLaunch, and does the network call on Dispatchers.IO.
     * onSuccess runs only after withContext returns, back on the scope's dispatcher.
     */
    private fun fetchCanApplyOrders(
        page: Int,
        onSuccess: (List<OrderReturnListBean>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewModelScope.safeLaunch(
            onError = { onError(it) },
            block = {
                val items = withContext(Dispatchers.IO) {
                    val response = repository.getApplyList(keyword, saasId, page)
                    // Throwing here ends the block before onSuccess, so the onError lambda given
                    // to safeLaunch handles a failed response.
                    if (!response.success) throw ApiException(response.code, response.msg)
                    // These orders carry no rights record, so rightsNo is empty, rightsStatus is
                    // 0, rightsReasonType is -1 and isOrderStatus is false. A null saasId or
                    // storeType becomes 0.
                    response.data.orders.map { order ->
                        OrderReturnListBean(
                            orderNo = order.orderNo,
                            rightsNo = "",
                            rightsStatus = 0,
                            orderStatus = order.orderStatus,
                            orderStatusName = order.orderStatusName,
                            createTime = order.createTime,
                            paymentAmount = order.paymentAmount,
                            storeId = order.storeId.toLong(),
                            saasId = order.saasId ?: 0,
                            rightsReasonType = -1,
                            isOrderStatus = false,
                            applyReturnStatus = order.applyReturnStatus,
                            hasLogisticsButton = false,
                            goodsList = order.orderRightItemVO.map {
                                // Only quantity and picture are kept for each goods line.
                                OrderReturnListItemBean(
                                    buyQuantity = it.buyQuantity,
                                    goodsPictureUrl = it.goodsPictureUrl
                                )
                            },
                            orderSubType = order.orderSubType,
                            logisticsVO = order.logisticsVO,
                            dataSource = order.dataSource,
                            storeType = order.storeType ?: 0
                        )
                    }
                }

                onSuccess(items)
            }
        )
    }

    /**
     * Always fetches page 1. pageIndex is reset only on success, so a failed refresh leaves it
     * unchanged. A page of 10 or more items allows further loading, for example 10 →
     * completeRefresh(true) and 7 → completeRefresh(false). An empty page shows the empty state
     * but still reaches onSuccess, so the caller receives the empty list.
     */
    fun refreshCanApplyOrders(loading: Boolean, onSuccess: (List<OrderReturnListBean>) -> Unit) {
        this.showLoading(loading)
        fetchCanApplyOrders(
            1,
            onSuccess = { items ->
                pageIndex = 1
                if (items.isEmpty()) showEmpty() else completeRefresh(items.size >= 10)
                onSuccess(items)
            },
            onError = { throwable ->
                showRefreshError(throwable.toPageError())
                showErrorState(throwable.toPageError())
            }
        )
    }

    /**
     * Example: with pageIndex 2 this requests page 3. Ten items move pageIndex to 3 and keep
     * loading on. An empty page or a failure leaves pageIndex at 2, so the next call requests page
     * 3 again.
     */
    fun loadMoreCanApplyOrders(onSuccess: (List<OrderReturnListBean>) -> Unit) {
        val nextPageIndex = pageIndex + 1
        showLoading(false)
        fetchCanApplyOrders(
            nextPageIndex,
            onSuccess = { items ->
                if (items.isEmpty()) {
                    // onSuccess is not called for an empty page, so the caller's list stays as it
                    // is.
                    completeLoadMore(false)
                } else {
                    pageIndex++
                    completeLoadMore(items.size >= 10)
                    onSuccess(items)
                }
            },
            onError = { throwable ->
                showLoadMoreError(throwable.toPageError())
            }
        )
    }

    /**
     * Expression body returns the Job from safeLaunch, which refreshSaleAfter keeps so it can
     * cancel it. Each rightsInfo entry may lack rights, and then every rights-derived field falls
     * back to a default. The record's rightsStatus fills both rightsStatus (default 0) and
     * orderStatus (default -1). isOrderStatus true and applyReturnStatus 1 set these rows apart
     * from those built by fetchCanApplyOrders.
     */
    private fun fetchSaleAfter(
        context: Context,
        page: Int,
        onSuccess: (List<OrderReturnListBean>) -> Unit,
        onError: (Throwable) -> Unit
    ) = viewModelScope.safeLaunch(
            onError = { onError(it) },
            block = {
                val items = withContext(Dispatchers.IO) {
                    val response = repository.getReturnList(page, returnType, keyword, saasId, storeId)
                    if (!response.success) throw ApiException(response.code, response.msg)
                    response.data.rightsInfo.map { subInfo ->
                            val returnStatus = subInfo.rights?.rightsStatus ?: 0
                            // A server-supplied status name wins; only when it is null is the text
                            // resolved locally. For example, a null name with status 45 gives that
                            // code's resource string.
                            OrderReturnListBean(
                                orderNo = subInfo.rights?.orderNo ?: "",
                                rightsNo = subInfo.rights?.rightsNo ?: "",
                                rightsStatus = returnStatus,
                                orderStatus = subInfo.rights?.rightsStatus ?: -1,
                                orderStatusName = subInfo.rights?.rightsStatusName
                                    ?: resolveStatusText(context, returnStatus),
                                createTime = subInfo.rights?.createTime ?: 0,
                                paymentAmount = subInfo.rights?.refundRequestAmount ?: 0L,
                                storeId = subInfo.rights?.storeId?.toLong() ?: 0L,
                                saasId = subInfo.rights?.saasId ?: 0L,
                                rightsReasonType = subInfo.rights?.rightsReasonType ?: 0,
                                isOrderStatus = true,
                                applyReturnStatus = 1,
                                hasLogisticsButton = subInfo.hasLogisticsButton,
                                goodsList = subInfo.rightsItem.map {
                                    // Quantity here is the rights quantity, not the bought
                                    // quantity.
                                    OrderReturnListItemBean(
                                        buyQuantity = it.rightsQuantity,
                                        goodsPictureUrl = it.goodsPictureUrl
                                    )
                                },
                                orderSubType = subInfo.rights?.orderSubType ?: 0,
                                logisticsVO = null,
                                dataSource = 0,
                                storeType = 0
                            )
                        }
                }

                onSuccess(items)
            }
        )

    /** The after-sale refresh in flight: a newer refresh drops it, so an older list never replaces a newer one. */
    private var saleAfterRefresh: Job? = null

    /**
     * Unlike refreshCanApplyOrders, pageIndex is reset before the request, whether or not it
     * succeeds. On failure only the error state is shown.
     */
    fun refreshSaleAfter(context: Context, loading: Boolean, onSuccess: (List<OrderReturnListBean>) -> Unit) {
        this.showLoading(loading)
        pageIndex = 1
        // Cancelling before the new launch means only the latest refresh can reach onSuccess.
        saleAfterRefresh?.cancel()
        saleAfterRefresh = fetchSaleAfter(
            context,
            1,
            onSuccess = { items ->
                if (items.isEmpty()) showEmpty() else completeRefresh(items.size >= 10)
                onSuccess(items)
            },
            onError = { throwable ->
                showErrorState(throwable.toPageError())
            }
        )
    }

    /**
     * Follows the same paging rule as loadMoreCanApplyOrders. This request is not tracked in
     * saleAfterRefresh, so a refresh does not cancel it.
     */
    fun loadMoreSaleAfter(context: Context, onSuccess: (List<OrderReturnListBean>) -> Unit) {
        val nextPageIndex = pageIndex + 1
        showLoading(false)
        fetchSaleAfter(
            context,
            nextPageIndex,
            onSuccess = { items ->
                if (items.isEmpty()) {
                    completeLoadMore(false)
                } else {
                    pageIndex++
                    completeLoadMore(items.size >= 10)
                    onSuccess(items)
                }
            },
            onError = { throwable ->
                showLoadMoreError(throwable.toPageError())
            }
        )
    }

    /**
     * A failure is shown as a toast with the exception message, or empty text when there is none.
     * onSuccess runs only after a successful response.
     */
    fun cancelRights(rightsNo: String, storeId: String, onSuccess: () -> Unit) {
        viewModelScope.safeLaunch(
            onError = { TipsToast.showTips(it.message.orEmpty()) },
            block = {
                withContext(Dispatchers.IO) {
                    val response = repository.queryRightsByStore(rightsNo, storeId)
                    if (!response.success) throw ApiException(response.code, response.msg)
                }
                onSuccess()
            }
        )
    }

}
