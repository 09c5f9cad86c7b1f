/*
 * Loads a user's paged comment list, submits goods comments and fetches evaluation notes, each as
 * a coroutine LiveData that calls the API on the IO dispatcher. All three share one pattern. A
 * response with success false becomes an ApiException unless its code is "0". Any failure goes to
 * SafeApiCallBlock on the main thread with a method-specific ErrorListener, and the result becomes
 * null. Outcomes are shown through the imported page-state helpers.
 */
package cn.velveren.app.comment.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.comment.model.CommentEvaluationNotesModel
import cn.velveren.app.comment.model.PagePersonComments
import cn.velveren.app.comment.repository.CommentRepository
import cn.velveren.app.config.AppChannel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.utils.binding.showRefreshError
import com.tencent.srsdk.tipstoast.TipsToast
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CmtMineViewModel(
    private val repository: CommentRepository
) : BaseViewModel() {

    /**
     * Default page size, and so the default full-page threshold that decides whether more pages follow.
     */
    private val pageSize = 20

    /**
     * Default page number for page(); page() only reads it and never advances it, so a caller
     * loading more must update it or pass pageNum itself.
     */
    var pageNum = 1

    /**
     * The block runs once the LiveData is observed and emits at most one page. Refresh, load-more,
     * empty and content states report the outcome.
     */
    fun page(pageNum: Int = this.pageNum, pageSize: Int = this.pageSize, queryParameter: Map<String, Any>,
                withLoading: Boolean = false) = liveData<List<PagePersonComments>> {
        // Any page after the first counts as load-more, so pageNum 1 refreshes and pageNum 2
        // appends; this flag picks every state call below.
        val loadMore = pageNum > 1
        if (withLoading) showLoading()
        val listener = object : ErrorListener {
            override fun onNetworkError() {
                showNoNetwork()
            }

            override fun onError(code: String, msg: String) {
                // A later page's error shows as a load-more error so the loaded list stays, while
                // a first-page error uses the refresh error state.
                if (loadMore) showLoadMoreError(PageState.Error(code, msg))
                else showRefreshError(PageState.Error(code, msg))
            }
        }
        // A failed request or a rejected response is reported to the listener and yields null
        val resp = runCatching {
            withContext(Dispatchers.IO) {
                ApiServiceProvider.apiService.getPersonCommentList(
                    JsonRequestBody.Builder()
                        .put("pageNum", pageNum)
                        .put("pageSize", pageSize)
                        .put("queryParameter", queryParameter)
                        .build()
                        .toRequestBody()
                )
            }.also {
                // Success false with code "E1" throws here, while success false with code "0"
                // passes through and is handled below.
                if (!it.success && it.code != "0") throw ApiException(it.code, it.msg)
            }
        }.getOrElse { e ->
            withContext(Dispatchers.Main) { SafeApiCallBlock(e, listener) }
            null
        }
        if (resp != null) {
            // Only a response with success false and code "0" can reach here; it is reported to
            // the listener like any other refused request.
            if (!resp.success) {
                listener.onError(resp.code, resp.msg)
                return@liveData
            }
            if (resp.data != null) {
                if (!resp.success) {
                    throw if (resp.code == "AUTH_FAIL") LoginException() else ApiException(resp.code, resp.msg)
                }
                resp.data?.let {
                    // A null or empty list ends paging: load-more reports no further pages, and
                    // the first page finishes the refresh and shows the empty state.
                    if (it.pageList.isNullOrEmpty()) {
                        if (loadMore) {
                            completeLoadMore(false)
                        } else {
                            completeRefresh(false)
                            showEmpty()
                        }
                        return@liveData
                    }
                    if (loadMore) {
                        // More pages are assumed only when this page is full, measured against the
                        // pageSize argument: with the default 20, 20 items means more, 12 means
                        // this was the last page.
                        completeLoadMore(it.pageList!!.size >= pageSize)
                        emit(it.pageList!!)
                    } else {
                        // The first page always reports that more may follow, whatever its size,
                        // so a short first page leads to one more request that returns empty.
                        completeRefresh(true)
                        emit(it.pageList!!)
                    }
                    showContent()
                }
                return@liveData
            }
        }
        // Reached when the request failed, after the listener has shown its error, or when the
        // response had no data; paging stops and the first page also shows the empty state.
        if (loadMore) completeLoadMore(false)
        else {
            completeRefresh(false)
            showEmpty()
        }
    }

    /**
     * 添加商品评论
     */
    fun addGoodsComments(
        extraId: Long? = null,
        extraNo: Long,
        commentSource: Int = AppChannel.APP.code,
        orderNo: String,
        storeId: Long,
        uid: String = LoginStorage.uid2,
        goodsCommentList: List<Map<String, Any>>
    ): LiveData<DataResponse<Any>> {
        // Runs when addGoodsComments is called, before the returned LiveData is observed, so
        // loading shows even if nothing collects the result.
        showLoading()
        return liveData<DataResponse<Any>> {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    // Clears the loading state first; an empty message shows no toast.
                    showContent()
                    if (!TextUtils.isEmpty(msg)) TipsToast.showTips(msg)
                }
            }
            val resp = runCatching {
                withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.addGoodsComments(
                        JsonRequestBody.Builder()
                            .put("extraId", extraId)
                            .put("extraNo", extraNo)
                            .put("commentSource", commentSource)
                            .put("orderNo", orderNo)
                            .put("storeId", storeId)
                            .put("uid", uid)
                            .put("goodsCommentList", goodsCommentList)
                            .build()
                            .toRequestBody()
                    )
                }.also {
                    if (!it.success && it.code != "0") throw ApiException(it.code, it.msg)
                }
            }.getOrElse { e ->
                withContext(Dispatchers.Main) { SafeApiCallBlock(e, listener) }
                null
            }
            if (resp != null) {
                // The raw response is emitted, so observers may get success false with code "0"
                // and must check success themselves; on failure nothing is emitted.
                emit(resp)
                completeFetch()
            }
        }
    }

    /**
     * 请求评价须知
     */
    fun getEvaluationNotes(showPlace: Int) = liveData<CommentEvaluationNotesModel> {
        // Unlike addGoodsComments, loading starts only once this LiveData is observed.
        showLoading()
        val listener = object : ErrorListener {
            override fun onNetworkError() {
                TipsToast.showTips(R.string.network_error)
            }

            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }
        }
        val resp = runCatching {
            withContext(Dispatchers.IO) {
                ApiServiceProvider.apiService.getEvaluationNotes(
                    JsonRequestBody.Builder()
                        .put("showPlace", showPlace)
                        .build()
                        .toRequestBody()
                )
            }.also {
                if (!it.success && it.code != "0") throw ApiException(it.code, it.msg)
            }
        }.getOrElse { e ->
            withContext(Dispatchers.Main) { SafeApiCallBlock(e, listener) }
            null
        }
        // Runs on success and failure alike, ending the loading before any data is emitted.
        completeFetch()
        // Nothing is emitted when the request fails or the response has no data.
        resp?.data?.let {
            emit(it)
        }
    }

}
