/*
 * Backs an order search screen by reading and clearing the user's search history and by loading
 * matching orders page by page. Each call returns a LiveData that emits at most once, after its
 * request finishes. Network calls run on the IO dispatcher. Errors go to SafeApiCallBlock on the
 * main dispatcher, whose listeners drive the page state helpers from BaseViewModel. The page
 * counter is shared by loadData, loadMore and fetchOrders: loadData resets it and successful
 * fetches advance it, so loadMore asks for the page after the last one loaded.
 */
package cn.velveren.app.order.front.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.network.ApiServiceProvider.apiService
import cn.velveren.app.order.model.OrderBean
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderSearchViewModel : BaseViewModel() {

    companion object {
    }

    /**
     * Next 1-based page number to request. loadData resets it to 1 and advances it only when
     * orders come back, while loadMore advances it after any successful response.
     */
    private var page = 1

    /**
     * 搜索历史记录
     */
    fun getOrderSearchHistory(): LiveData<ArrayList<String>> = liveData {
        val response = try {
            val result = withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder()
                    .toRequestBody()
                apiService.getUserOrderSearchRecord(body)
            }
            // A response counts as failed only when success is false and code is not "0". For
            // example, success=false with code "0" is passed on as a normal result.
            if (!result.success && result.code != "0") {
                throw ApiException(result.code, result.msg)
            }
            result
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, object : ErrorListener {
                    override fun onNetworkError() {
                    }

                    override fun onError(code: String, msg: String) {
                    }
                })
            }
            // Failures are silent here because both listeners do nothing, and the null result
            // becomes an empty list below.
            null
        }

        // 请求失败时返回空列表
        if (response == null) {
            emit(ArrayList<String>())
        } else {
            // A missing searchKeys field also yields an empty list, so observers never receive
            // null.
            emit(response.data.searchKeys ?: ArrayList())
        }
    }


    /**
     *  清空搜索历史记录
     */
    fun clearOrderSearch(): LiveData<Boolean> {
        // The loading state is shown as soon as this is called, before the LiveData is observed.
        // completeFetch ends it below whether or not the request worked.
        showLoading()
        return liveData {
            val response = try {
                val result = withContext(Dispatchers.IO) {
                    val body = JsonRequestBody.Builder()
                        .toRequestBody()
                    apiService.clearUserOrderSearchRecord(body)
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    val errorListener = object: ErrorListener {
                        override fun onNetworkError() {
                            TipsToast.showTips(R.string.network_error)
                        }

                        override fun onError(code: String, msg: String) {
                            TipsToast.showTips(msg)
                        }
                    }
                    SafeApiCallBlock(e, errorListener)

                }
                null
            }

            completeFetch()

            // Emits only on success. A failure, or a result let through by code "0" with success
            // false, emits nothing, so observers get no value at all.
            if (response?.success == true) {
                emit(true)
            }
        }
    }


    /**
     * 加载数据
     */
    fun loadData(
        showLoading: Boolean,
        searchContent: String
    ): LiveData<List<OrderItemBean>> {
        showLoading(showLoading)

        // Restarts paging so that fetchOrders asks for the first page.
        page = 1

        return liveData {
            // Records whether a listener already set an error state, so that the generic fallback
            // below does not overwrite it.
            var errorShown = false
            val response = try {
                val result = withContext(Dispatchers.IO) {
                    fetchOrders(searchContent)
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, object : ErrorListener {
                        override fun onNetworkError() {
                            showNoNetwork()
                            errorShown = true
                        }

                        override fun onError(code: String, msg: String) {
                            showErrorState(PageState.Error(code, msg))
                            errorShown = true
                        }
                    })
                }
                null
            }

            if (response == null) {
                // Fallback for the case where SafeApiCallBlock reported through neither listener.
                if (!errorShown) showErrorState(PageState.Error("", ""))
            } else if (response.data.orders.isEmpty()) {
                // An empty first page shows the empty state and leaves page at 1.
                showEmpty()
            } else {
                // A full page of 10, matching the pageSize sent by fetchOrders, passes true to
                // completeRefresh. For example, 10 results pass true and 7 pass false.
                if(response.data.orders.size >= 10) {
                    completeRefresh(true)
                } else {
                    completeRefresh(false)
                }
                page++
                emit(response.data.orders)
            }
        }
    }

    /**
     * 加载更多
     */
    fun loadMore(
        searchContent: String
    ): LiveData<List<OrderItemBean>> = liveData {
        var errorShown = false
        val response = try {
            val result = withContext(Dispatchers.IO) {
                fetchOrders(searchContent)
            }

            if (!result.success && result.code != "0") {
                throw ApiException(result.code, result.msg)
            }
            result
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, object : ErrorListener {
                    override fun onNetworkError() {
                        // Network errors are shown with an empty code and message, unlike
                        // loadData, which shows a no-network state.
                        showLoadMoreError(PageState.Error("", ""))
                        errorShown = true
                    }

                    override fun onError(code: String, msg: String) {
                        showLoadMoreError(PageState.Error(code, msg))
                        errorShown = true
                    }
                })
            }
            null
        }

        if (response == null) {
            if (!errorShown) showLoadMoreError(PageState.Error("", ""))
        } else {
            // Unlike loadData, page advances even when the returned list is empty, and no empty
            // state is shown.
            page++

            if(response.data.orders.size >= 10) {
                completeLoadMore(true)
            } else {
                completeLoadMore(false)
            }

            emit(response.data.orders)
        }
    }


    /**
     * 查询符合条件的订单
     */
    suspend fun fetchOrders(searchContent: String?): DataResponse<OrderBean> {
        // The body holds a nested page object, with pageNum from the shared counter and a fixed
        // pageSize of 10, plus orderScene 0 and the stored uid.
        val body = JsonRequestBody.Builder()
        body.beginObject("page")
        body.put("pageNum", page)
        body.put("pageSize", 10)
        body.endObject()
        body.put("orderScene", 0)
        body.put("uid", LoginStorage.uid2)

        // TextUtils.isEmpty is true for null, so the non-null assertion only runs on non-empty
        // text, and an empty search omits searchKey.
        if (!TextUtils.isEmpty(searchContent)) {
            body.put("searchKey", searchContent!!)
        }

        return apiService.queryOrderList(
            body.build().toRequestBody()
        )
    }

}
