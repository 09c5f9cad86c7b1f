/*
 * Backs the search screen by running each request inside a liveData coroutine through safeApiCall,
 * toggling this view model's loading, completion and error hooks, and emitting a value only when a
 * usable payload comes back. Screening items are the exception: they come straight from the
 * injected repository without a network call. The three often-bought-goods entry points share one
 * private query but react to failures differently: refresh shows a full error, load-more shows a
 * toast or error state, and the plain fetch stays silent. Adding to the cart picks the member or
 * the visitor endpoint depending on whether an auth token is stored.
 */
package cn.velveren.app.search.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.model.CartAddGoodsListInfo
import cn.velveren.app.cart.model.CartAddSuccessModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.home.model.SearcModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiErrorHandler
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.personalcenter.model.PCenterRecommendProductEntity
import cn.velveren.app.search.model.SearcFoundModel
import cn.velveren.app.search.model.SearchGoodsScreeningItem
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showToast
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 搜索页面ViewModel
 */
class SearchViewModel(private val repository: ScreeningDataProvider) : BaseViewModel() {

    /**
     * Every call builds a new MutableLiveData already holding a freshly built repository list, so
     * separate callers never share one instance.
     */
    fun getScreeningItems(): androidx.lifecycle.MutableLiveData<ArrayList<SearchGoodsScreeningItem>> {
        return androidx.lifecycle.MutableLiveData<ArrayList<SearchGoodsScreeningItem>>().apply { value = repository.buildScreeningItems() }
    }

    /**
     * 加载查询历史
     */
    fun getSearchHistory(): LiveData<ArrayList<String>> = liveData {
        showLoading(this@SearchViewModel)
        val response = safeApiCall {
            ApiServiceProvider.getApiService().getSearchHistory()
        }

        // completeFetch runs whether or not the response is null, so the loader is dismissed on
        // failure too.
        completeFetch(this@SearchViewModel)

        // A null response means the call failed; nothing is emitted and observers receive no
        // value.
        if (response != null) {
            // 最多保留前10条历史记录
            val list = ArrayList<String>()
            val historyData = response.data.searHistoryData
            // Copies at most the first 10 entries in server order; for example, 14 entries keep
            // indices 0 to 9. An empty history emits an empty list.
            for (i in historyData.indices) {
                if (i >= 10) break
                list.add(historyData[i])
            }
            emit(list)
        }
    }

    fun loadSearchFound(storeIdList : ArrayList<Long>): LiveData<ArrayList<SearcFoundModel>> = liveData{
        // Emits only when both the response and its data are non-null; no loading or error hooks
        // are driven here.
        safeApiCall {
            ApiServiceProvider.getApiService().getSearchFound(storeIdList)
        }?.data?.let { emit(it) }
    }

    fun clearSearchHistory(): androidx.lifecycle.LiveData<Any?> = liveData<Any?> {
        showLoading(this@SearchViewModel)
        val response = safeApiCall {
            ApiServiceProvider.getApiService().clearSearchHistory()
        }

        // Here emit happens before completeFetch, the reverse of the order in getSearchHistory and
        // removeHistory.
        if (response != null) {
            emit(response.data)
        }

        completeFetch(this@SearchViewModel)
    }

    fun removeHistory(searchWord: String): LiveData<Any?> = liveData<Any?> {
        showLoading(this@SearchViewModel)
        val response = safeApiCall {
            ApiServiceProvider.getApiService().removeSearchHistory(searchWord)
        }

        completeFetch(this@SearchViewModel)

        if (response != null) {
            emit(response.data)
        }
    }

    fun searchKeywords(searchWordType: Int, start: Int, keyword: String, storeInfoVOList: List<Map<String, Any>>): LiveData<ArrayList<SearchKeywordModelItem>> = liveData {
        safeApiCall {
            ApiServiceProvider.getApiService().searchKeywords(searchWordType, start, keyword, storeInfoVOList)
        }?.data?.let { emit(it) }
    }

    /**
     * A null store list is forwarded to the API unchanged.
     */
    fun loadSearchModel(storeIdList: ArrayList<Long>?): LiveData<SearcModel> = liveData {
        safeApiCall {
            ApiServiceProvider.getApiService().getSearchHint(storeIdList)
        }?.data?.let { emit(it) }
    }

    /**
     * 重新刷新常购商品
     */
    fun refreshOftenBuyGoods(storeId: Int, auctionCategoryId: Int, isRefresh: Boolean): LiveData<List<GoodsItem>> = liveData {
        showLoading(this@SearchViewModel, isRefresh)
        // Both failure callbacks map to showError, so a failed refresh always shows the full error
        // view; a null result leaves the block without emitting or completing the refresh.
        val result = queryOftenBuyGoods(
            storeId,
            auctionCategoryId,
            showError = { showError(this@SearchViewModel) },
            showErrorState = { _, _ -> showError(this@SearchViewModel) }
        ) ?: return@liveData

        val items = result.spuList
        // A missing or empty spuList is treated as an error, not as an empty page.
        if (items.isNullOrEmpty()) {
            showError(this@SearchViewModel)
        } else {
            // A null end counts as false, and completeRefresh gets the negation: end=true passes
            // false, end=false or null passes true.
            val hasMore = result.end ?: false
            emit(items)
            completeRefresh(this@SearchViewModel, !hasMore)
        }
    }

    /**
     * 加载更多常购商品
     */
    fun loadMoreOftenBuyGoods(storeId: Int, auctionCategoryId: Int): LiveData<List<GoodsItem>> = liveData {
        val result = queryOftenBuyGoods(
            storeId,
            auctionCategoryId,
            showError = { showToast(this@SearchViewModel) },
            showErrorState = { _, _ -> showErrorState(this@SearchViewModel) }
        ) ?: return@liveData

        val items = result.spuList
        val hasMore = result.end ?: false

        // Null items still finish load-more using the end flag, an empty list always passes false,
        // and a non-empty page completes before emitting; for example, end=false gives
        // completeLoadMore(true) followed by the items.
        when {
            items == null -> completeLoadMore(this@SearchViewModel, !hasMore)
            items.isEmpty() -> completeLoadMore(this@SearchViewModel, false)
            else -> {
                completeLoadMore(this@SearchViewModel, !hasMore)
                emit(items)
            }
        }
    }

    /**
     * 仅获取常购商品推荐
     */
    fun getOftenBuyGoods(storeId: Int, auctionCategoryId: Int): LiveData<List<GoodsItem>> = liveData {
        // No callbacks are passed, so a failure neither emits nor shows anything.
        queryOftenBuyGoods(storeId, auctionCategoryId)?.spuList?.let {
            emit(it)
        }
    }

    /**
     * 查询常购商品
     */
    private suspend fun queryOftenBuyGoods(
        storeId: Int,
        auctionCategoryId: Int,
        showError: (() -> Unit)? = null,
        showErrorState: ((String, String) -> Unit)? = null,
    ): PCenterRecommendProductEntity? {
        // The optional lambdas are wrapped in an ApiErrorHandler; when a lambda is null, the
        // matching error is a no-op.
        val response = safeApiCall(object : ApiErrorHandler {
            override fun onError() {
                showError?.invoke()
            }

            override fun onErrorState(code: String, msg: String) {
                showErrorState?.invoke(code, msg)
            }
        }) {
            ApiServiceProvider.getApiService().getOftenBuyGoods(auctionCategoryId, storeId)
        }

        // Null when the call failed or the response carried no data.
        return response?.data
    }

    /**
     * 加入购物车
     */
    fun addCart(cartGoodsInfoList: List<CartAddGoodsItem>): LiveData<Any> = liveData<Any> {
        showLoading(this@SearchViewModel, false)
        val response = safeApiCall {
            requestAddCart(cartGoodsInfoList)
        }

        completeFetch(this@SearchViewModel)

        // The true value and the success tip appear only when success is exactly true; a false or
        // null success emits nothing.
        response?.let {
            if (it.success == true) {
                emit(true)
                TipsToast.showTips(R.string.search_add_cart_ok)
            }
        }
    }

    private suspend fun requestAddCart(goodsInfos: List<CartAddGoodsItem>): DataResponse<CartAddSuccessModel> {
        // TextUtils.isEmpty is true for null or empty strings, so with no token the visitor
        // endpoint is used; both branches send the same uid, goods and visitor id.
        return if (!TextUtils.isEmpty(LoginStorage.getAuthToken2())) {
            val addInfo = CartAddGoodsListInfo(LoginStorage.getUid2(), goodsInfos, CartManager.getVisitorId())
            ApiServiceProvider.getApiService().addCartGoods(addInfo)
        }else {
            val addInfo = CartAddGoodsListInfo(LoginStorage.getUid2(), goodsInfos, CartManager.getVisitorId())
            ApiServiceProvider.getApiService().addVisitorCartGoods(addInfo)
        }
    }
}
