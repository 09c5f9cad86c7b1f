/*
 * Turns the search screen's network calls into LiveData streams for the UI: search history,
 * keyword suggestions, hint and found data, frequently bought goods and cart additions. Most calls
 * go through safeApiCall with an ErrorListener that either shows a toast or forwards to lambdas
 * the caller supplies. A null result from safeApiCall is treated as failure, and nothing is
 * emitted for it. Several loaders wrap the request in showLoading and one of completeFetch,
 * completeRefresh or completeLoadMore to drive the page state. Store filters come from
 * AddressManager store infos that pass isAllowedRequestStore, reduced to storeId/storeType maps.
 */
package cn.velveren.app.search.viewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.personalcenter.model.PCenterRecommendProductEntity
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showNoNetwork

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.model.CartAddGoodsListInfo
import cn.velveren.app.cart.model.CartAddSuccessModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.home.model.SearcModel
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.search.model.SearcFoundModel
import cn.velveren.app.search.model.SearchGoodsScreeningItem
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showLoading

/**
 * 搜索页面ViewModel
 */
class SearchViewModel(private val repository: ScreeningDataProvider): BaseViewModel() {


    /**
     * Emits the raw safeApiCall result, which may be null. RemoveHistoryToastCallback reports
     * failures with a toast, so the caller does not have to.
     */
    fun removeHistory(searchWord: String): LiveData<DataResponse<Any>?> = liveData {
        emit(safeApiCall({
            ApiServiceProvider.getApiService().removeSearchHistory(JsonRequestBody.Builder()
                .put("uid", LoginStorage.uid2)
                .put("searchWord", searchWord)
                .build().toRequestBody())
        }, RemoveHistoryToastCallback()))
    }


    fun searchKeyword(pageNum: Int,
        pageSize: Int, keyword: String): LiveData<ArrayList<SearchKeywordModelItem>> {
        // The store list is built when searchKeyword is called, not when the LiveData becomes
        // active, so it reflects the address state at call time.
        val storeInfoVOList: List<Map<String, Any>> =
            AddressManager.getStoreRequestInfos().filter { isAllowedRequestStore(it) }.map {
                mapOf(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType)
            }

        return liveData {
            val response = safeApiCall({
                ApiServiceProvider.getApiService().searchKeywords(JsonRequestBody.Builder()
                    .put("pageNum", pageNum)
                    .put("pageSize", pageSize)
                    .put("keyword", keyword)
                    .put("storeInfoVOList", storeInfoVOList)
                    .build().toRequestBody())
            }, SearchKeywordToastCallback())

            // A null response emits nothing, so observers get no update after a failed suggestion
            // request; only the toast reports it.
            if (response != null) {
                // Pattern.LITERAL makes regex metacharacters in the keyword match as plain text,
                // so the keyword "a+b" highlights only the substring "a+b".
                withContext(Dispatchers.IO) {
                    // Colour every literal occurrence of the keyword in each suggestion
                    val pattern = Pattern.compile(keyword, Pattern.LITERAL)

                    // Spans are built on the IO dispatcher and stored in each item's
                    // highlightedText before the list is emitted, so observers receive items that
                    // are already highlighted.
                    response.data.forEach {
                        val spannableString = SpannableString(it.text)
                        val matcher = pattern.matcher(spannableString)

                        // find() walks non-overlapping matches from left to right. For the text
                        // "milk tea milk" and the keyword "milk", it sets spans over 0..4 and
                        // 9..13.
                        while (matcher.find()) {
                            // SPAN_INCLUSIVE_INCLUSIVE lets the colour extend over text inserted
                            // at either edge of a match.
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    CodeUtil.getColorFromResource(R.color.color_0165b8)
                                ),
                                matcher.start(),
                                matcher.end(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                        it.highlightedText = spannableString
                    }

                    withContext(Dispatchers.Main) {
                        emit(response.data)
                    }
                }
            }
        }
    }

    /**
     * Shared by the often-buy loaders. The request is built inside the safeApiCall block, so store
     * filtering and the uid read happen when the call runs. Errors go to the supplied lambdas, and
     * a null lambda silently ignores that kind of failure.
     */
    suspend fun queryOftenBuyGoods(pageNum: Int,
        pageSize: Int,
        networkErrorAction: (() -> Unit)?,
        errorAction: ((String, String) -> Unit)?): DataResponse<PCenterRecommendProductEntity>? {
        return safeApiCall({
            val storeInfoList = AddressManager.getStoreRequestInfos()
                .filter { isAllowedRequestStore(it) }.map {
                    mapOf(
                        "storeId" to it.storeId,
                        "storeType" to it.storeType
                    )
                }
            val request = JsonRequestBody.Builder()
                .put("uid", LoginStorage.uid2)
                .put("storeInfoList", storeInfoList)
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .build()
                .toRequestBody()

            ApiServiceProvider.getApiService().getOftenBuyGoods(request)
        }, SearchResultCallback(networkErrorAction, errorAction))
    }

    fun queryOftenBuyGoodsMutable(pageNum: Int,
        pageSize: Int): LiveData<PCenterRecommendProductEntity?> = liveData {
        // Wires showNoNetwork and showError in as the error handlers and emits only the data
        // payload, which is null when the call fails.
        emit(queryOftenBuyGoods(pageNum, pageSize,
            { showNoNetwork() },
            { code, msg -> showError(code, msg) })?.data)
    }
    /*
    Action that performs an error handling action
    Or an action that performs an anomalous rebound prompt
    运行一个错误处理的action 亦或者运行一个异常弹起提示的 action
     */
    private class SearchResultCallback(
        private val networkErrorAction: (() -> Unit)?,
        private val errorAction: ((String, String) -> Unit)?,
    ): ErrorListener {

        /**
         * A null action makes this callback silent, which getOftenBuyGoods relies on to fetch
         * without any error UI.
         */
        override fun onNetworkError() {
            networkErrorAction?.invoke()
        }

        override fun onError(code: String, msg: String) {
            errorAction?.invoke(code, msg)
        }

    }

    /**
     * Toasts both kinds of failure; the error code is ignored and the server message is shown as
     * it is.
     */
    private class RemoveHistoryToastCallback : ErrorListener {

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

    }


    /**
     * Behaves like RemoveHistoryToastCallback and is used for keyword suggestion requests.
     */
    private class SearchKeywordToastCallback : ErrorListener {

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

    }


    fun getScreeningItems(): androidx.lifecycle.MutableLiveData<ArrayList<SearchGoodsScreeningItem>> {
        // Each call returns a new holder whose value is set synchronously from the repository, so
        // separate callers do not share state.
        return androidx.lifecycle.MutableLiveData<ArrayList<SearchGoodsScreeningItem>>().apply { value = repository.buildScreeningItems() }
    }

    /**
     * 加载查询历史
     */
    fun getSearchHistory(): LiveData<ArrayList<String>> = liveData {
        showLoading()
        val response = safeApiCall({ SearchHistoryRequest().invokeWith() }, SearchHistoryCallback())

        // completeFetch runs before the null check, so the loading state ends whether or not the
        // request succeeded.
        completeFetch()

        if (response != null) {
            // 最多保留前10条历史记录
            val list = ArrayList<String>()
            // Null data falls back to an empty list, so a successful call with no history still
            // emits an empty list. With 15 entries, only indices 0..9 are copied.
            val historyData = response.data?.getSearHistoryData() ?: arrayListOf()
            for (i in historyData.indices) {
                if (i >= 10) break
                list.add(historyData[i])
            }
            emit(list)
        }
    }

    fun loadSearchFound(storeIdList : ArrayList<Long>): LiveData<ArrayList<SearcFoundModel>> = liveData{
        // Copies the ids into an ArrayList<Long?> for the request. A failed call or null data
        // emits nothing.
        safeApiCall({ SearchFoundRequest(ArrayList<Long?>(storeIdList)).invokeWith() }, SearchFoundCallback())?.data?.let { emit(it) }
    }

    fun clearSearchHistory(): androidx.lifecycle.LiveData<Any?> = liveData<Any?> {
        showLoading()
        // Unlike getSearchHistory, completeFetch runs after the emit here, and a failed call
        // leaves the LiveData without any value.
        val response = safeApiCall({ ClearHistoryRequest().invokeWith() }, ClearHistoryCallback())

        if (response != null) {
            emit(response.data)
        }

        completeFetch()
    }

    fun searchKeywords(searchWordType: Int, start: Int, keyword: String, storeInfoVOList: List<Map<String, Any>>): LiveData<ArrayList<SearchKeywordModelItem>> = liveData {
        // Calls safeApiCall without an ErrorListener and takes the store list from the caller
        // instead of reading AddressManager.
        safeApiCall {
            ApiServiceProvider.getApiService().searchKeywords(JsonRequestBody.Builder()
                .put("pageNum", searchWordType).put("pageSize", start).put("keyword", keyword)
                .put("storeInfoVOList", storeInfoVOList).build().toRequestBody())
        }?.data?.let { emit(it) }
    }

    fun loadSearchModel(storeIdList: ArrayList<Long>?): LiveData<SearcModel> = liveData {
        // A null storeIdList is passed on as null. Only the first model in the returned list is
        // emitted, so an empty list emits nothing.
        safeApiCall({ SearchHintRequest(storeIdList?.let { ArrayList<Long?>(it) }).invokeWith() }, SearchHintCallback())
            ?.data?.firstOrNull()?.let { emit(it) }
    }

    /**
     * 重新刷新常购商品
     */
    fun refreshOftenBuyGoods(storeId: Int, auctionCategoryId: Int, isRefresh: Boolean): LiveData<List<GoodsItem>> = liveData {
        // A failed request returns from the builder early, leaving the error display to the
        // showNoNetwork and showError lambdas.
        showLoading(isRefresh)
        val result = queryOftenBuyGoods(
            auctionCategoryId,
            storeId,
            { showNoNetwork() },
            { code, msg -> showError(code, msg) }
        )?.data ?: return@liveData

        val items = result.spuList
        // A null spuList and an empty one both show the error state with an empty code instead of
        // emitting anything.
        if (items.isNullOrEmpty()) {
            showError("")
        } else {
            // A null end flag counts as false, and completeRefresh receives its negation: end =
            // true gives completeRefresh(false), and end = null gives completeRefresh(true).
            val hasMore = result.end ?: false
            emit(items)
            completeRefresh(!hasMore)
        }
    }

    /**
     * 加载更多常购商品
     */
    fun loadMoreOftenBuyGoods(storeId: Int, auctionCategoryId: Int): LiveData<List<GoodsItem>> = liveData {
        // The error handlers are ShowErrorToastAction and ShowErrorStateAction built on this view
        // model. A failed call returns early without calling completeLoadMore.
        val result = queryOftenBuyGoods(
            auctionCategoryId,
            storeId,
            ShowErrorToastAction(this@SearchViewModel),
            ShowErrorStateAction(this@SearchViewModel)
        )?.data ?: return@liveData

        val items = result.spuList
        val hasMore = result.end ?: false

        // A null list still finishes load-more using the end flag. An empty list always calls
        // completeLoadMore(false). A non-empty list completes load-more before its items are
        // emitted.
        when {
            items == null -> completeLoadMore(!hasMore)
            items.isEmpty() -> completeLoadMore(false)
            else -> {
                completeLoadMore(!hasMore)
                emit(items)
            }
        }
    }

    /**
     * 仅获取常购商品推荐
     */
    fun getOftenBuyGoods(storeId: Int, auctionCategoryId: Int): LiveData<List<GoodsItem>> = liveData {
        // No error handlers are passed, so failures are silent. Only a non-null spuList is
        // emitted.
        queryOftenBuyGoods(auctionCategoryId, storeId, null, null)?.data?.spuList?.let {
            emit(it)
        }
    }

    /**
     * 加入购物车
     */
    fun addCart(cartGoodsInfoList: List<CartAddGoodsItem>): LiveData<Any> = liveData<Any> {
        // completeFetch runs whatever the outcome. True is emitted and a toast shown only when
        // success is exactly true; a false or null success emits nothing.
        showLoading(false)
        val response = safeApiCall({ AddCartRequest(this@SearchViewModel, cartGoodsInfoList).invokeWith() }, AddCartCallback())

        completeFetch()

        response?.let {
            if (it.success == true) {
                emit(true)
                TipsToast.showTips(R.string.search_add_cart_ok)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal suspend fun invokeAddCart(list: List<*>): DataResponse<CartAddSuccessModel> {
        // A non-empty auth token selects the logged-in add-cart endpoint. A null or empty token
        // sends the same uid, items and visitor id to the visitor endpoint.
        return if (!TextUtils.isEmpty(LoginStorage.getAuthToken2())) {
            val addInfo = CartAddGoodsListInfo(LoginStorage.getUid2(), list as List<CartAddGoodsItem>, CartManager.getVisitorId())
            ApiServiceProvider.getApiService().addCartGoods(addInfo)
        }else {
            val addInfo = CartAddGoodsListInfo(LoginStorage.getUid2(), list as List<CartAddGoodsItem>, CartManager.getVisitorId())
            ApiServiceProvider.getApiService().addVisitorCartGoods(addInfo)
        }
    }
}
