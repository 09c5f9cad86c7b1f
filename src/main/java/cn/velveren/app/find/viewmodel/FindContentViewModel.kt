/*
 * Loads a paged feed of content cards for the stores in AddressManager and keeps them in findList
 * for binding. refresh and loadMore both call fetchPage, which builds the request, runs it on the
 * IO dispatcher and then calls the success or error callback the caller set up. Those callbacks
 * drive the list's loading, empty, error and more-pages states. pageNum is shared state: refresh
 * resets it to 1, and loadMore advances it only after a page arrives.
 */
package cn.velveren.app.find.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.find.model.FindEntity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorHandler
import cn.velveren.app.network.ErrorListenerAdapter
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageCallbacks
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindContentViewModel : BaseViewModel() {

    val findList: ObservableArrayList<FindEntity> = ObservableArrayList()

    /**
     * Number of the last page shown; loadMore requests pageNum + 1.
     */
    private var pageNum = 1
    /**
     * Also decides paging: a page with fewer than 20 cards marks the end.
     */
    private val pageSize = 20

    /**
     * Requests one page of content for the current stores and reports the result through the
     * callbacks configured in [block]. Failures are handed to the error listener on the main thread.
     */
    private fun fetchPage(
        pageNum: Int,
        pageSize: Int,
        block: PageCallbacks<List<FindEntity>>.() -> Unit
    ) {
        // Every store in the door data is sent, with no filtering.
        val addressList = AddressManager.getDoorData().storeList.map { it.storeId }
        val find = JsonRequestBody.Builder()
            .put("source", "ANDROID_APP")
            .put("storeIdList", addressList)
            .put("pageSize", pageSize)
            .put("pageNum", pageNum)
            .buildRequestBody()

        viewModelScope.launch {
            val callback = PageCallbacks<List<FindEntity>>().apply(block)
            // The handler sends any error to the caller's onError and returns true to mark it
            // handled.
            val errorHandler = ErrorHandler().apply { setHandler { callback.emitError(it); true } }
            val errorListener = ErrorListenerAdapter(errorHandler)
            val result = try {
                val response = withContext(Dispatchers.IO) {
                    ApiServiceProvider.getApiService().getContentChannelList(find)
                }
                // A response counts as failed only when success is false and the code is not "0".
                // For example, success=false with code "0" still takes the success path.
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
                response
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    cn.velveren.app.network.SafeApiCallBlock(t, errorListener)
                }
                // A null result means the error path has already run, so no success callback
                // follows.
                null
            }
            if (result != null) {
                val findInfoList = result.data.contentChannelDetailInfoList
                // Items without detail data are dropped; each remaining one is unwrapped and given
                // the advertiser id as its id.
                val filtered = findInfoList.filter { it.contentDetailData != null }
                val cards = filtered.map { findItem ->
                    val zdy = findItem.contentDetailData
                    zdy.id = findItem.contentAdvertiserId
                    zdy
                }
                callback.emitSuccess(cards)
            }
        }
    }

    fun refresh(showLoading: Boolean, onComplete: ((List<FindEntity>) -> Unit)?) {
        pageNum = 1
        showLoading(showLoading)
        fetchPage(pageNum, pageSize) {
            setOnSuccess { cards ->
                if (cards.isEmpty()) {
                    // An empty first page ends refreshing with no more pages and still shows the
                    // content view.
                    completeRefresh(false)
                    showContent()
                } else if (showLoading) {
                    // 20 or more cards keeps load-more enabled; for example, 12 cards disables it.
                    completeRefresh(cards.size >= pageSize)
                } else {
                    completeFetch()
                }
                // onComplete sees the cards before findList is replaced.
                onComplete?.invoke(cards)
                findList.setAll(cards)
            }
            setOnError { showErrorState(it) }
        }
    }

    fun loadMore() {
        fetchPage(pageNum + 1, pageSize) {
            setOnSuccess { cards ->
                pageNum++
                completeLoadMore(cards.size >= pageSize)
                findList.addAll(cards)
            }
            setOnError { showLoadMoreError(it) }
        }
    }
}
