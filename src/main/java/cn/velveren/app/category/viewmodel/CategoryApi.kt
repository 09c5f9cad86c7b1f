/*
 * Builds the category screen's network requests for first-level categories, child categories,
 * parent grouping, ad banners and paged series goods, and exposes each result as a LiveData. Every
 * query method follows the same path: it posts optional page-state changes at once, then runs a
 * liveData block that calls the API on Dispatchers.IO, sends failures to an ErrorListener on the
 * main thread, and emits a list. Shared state (pageNum, noMoreData, visibility, toastMessage,
 * _state) lets the screen drive paging and visibility. The caller advances pageNum with nextPage
 * before loading more and calls resetPage on refresh, because empty-page handling reads this
 * property.
 */
package cn.velveren.app.category.viewmodel

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.category.model.CategoryFirstData
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.CategoryEmptyEntity
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.onRequestError
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import javax.security.auth.login.LoginException

class CategoryApi(private val repository: ApiServiceProvider) : BaseViewModel() {
    /**
     * Only queryFirstLevel's listener writes this: null after a network error, a PageState.Error
     * after an API error.
     */
    val _state = MutableLiveData<Any?>()
    val visibility = MutableLiveData<Int>()

    /**
     * The caller keeps this in step with the page it requests, since getSeriesProductList checks
     * it, not its pageNum argument, when deciding how to show an empty page.
     */
    var pageNum = 1
        private set

    fun nextPage() {
        pageNum++
    }

    fun resetPage() {
        pageNum = 1
    }

    /**
     * True when getSeriesProductList finds no further pages; it is also set by every read of
     * emptyResult.
     */
    val noMoreData = MutableLiveData<Boolean>()
    val selectedIds: MutableList<String> = ArrayList()

    val toastMessage = MutableLiveData<String?>()
    /**
     * Each read posts noMoreData = true and returns a new one-item list holding a
     * CategoryEmptyEntity, so the first page can show an empty placeholder row.
     */
    val emptyResult: Collection<Any>
        get() {
            noMoreData.postValue(true)
            val list: MutableList<Any> = ArrayList()
            list.add(CategoryEmptyEntity())
            return list
        }

    /**
     * The request runs only once the returned LiveData is observed. On failure the block emits
     * nothing and only _state changes; on success it emits data, which may be null.
     */
    fun queryFirstLevel(storeCategoryList: List<Any>): LiveData<List<CategoryFirstData>?> = liveData<List<CategoryFirstData>?> {
        val listener = object : ErrorListener {
            override fun onNetworkError() {
                _state.value = null
            }

            override fun onError(code: String, msg: String) {
                _state.value = PageState.Error(code, msg)
            }
        }
        // 请求失败时交给 listener 处理，结果为 null
        val response = try {
            // Any exception from the call or from the check below is caught, so transport errors
            // and API errors both reach the listener.
            val result = withContext(Dispatchers.IO) {
                ApiServiceProvider.apiService.queryFirstLevelCategories(
                    JsonRequestBody.Builder().put("storeCategoryList", storeCategoryList).build().toRequestBody()
                )
            }
            // A response with success false is still accepted here when its code is "0".
            if (!result.success && result.code != "0") {
                throw ApiException(result.code, result.msg)
            }
            result
        } catch (e: Throwable) {
            // The listener sets LiveData.value, which must run on the main thread, so it is
            // switched there even though the block started elsewhere.
            withContext(Dispatchers.Main) {
                onRequestError(e, listener)
            }
            null
        }
        // A failed response with code "0" passes the earlier check and throws here, outside the
        // try, so no listener callback runs for it.
        response?.let {
            if (!it.success) {
                if("AUTH_FAIL" == it.code) {
                    throw LoginException()
                }else{
                    throw ApiException(it.code, it.msg)
                }
            }
            emit(it.data)
            showContent()
        }
    }

    /**
     * The same list object as selectedIds, exposed under a read-only type.
     */
    val selectedIdsList: List<String>
        get() = selectedIds

    /**
     * showLoading and hiding the view run when the method is called, before the request starts on
     * observation.
     */
    fun queryChildren(categoryId: Long, navigationId: Long): LiveData<List<CategoryFirstData>?> {
        showLoading()
        visibility.postValue(View.GONE)
        return liveData {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                    visibility.postValue(View.GONE)
                }

                override fun onError(code: String, msg: String) {
                    showErrorState(PageState.Error(code, msg))
                    visibility.postValue(View.GONE)
                }
            }
            val response = try {
                // An id of -1 is replaced by the constant in both fields, so the backend always
                // gets a number.
                val result = withContext(Dispatchers.IO) {
                    // -1 表示未指定，传最大值
                    ApiServiceProvider.apiService.queryChildCategories(
                        JsonRequestBody.Builder()
                            .put("groupingId", if (categoryId == -1L) 2147483647L else categoryId)
                            .put("navigationId", if (navigationId == -1L) 2147483647L else navigationId)
                            .build()
                            .toRequestBody()
                    )
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onRequestError(e, listener)
                }
                null
            }
            response?.let {
                if (!it.success) {
                    if("AUTH_FAIL" == it.code) {
                        throw LoginException()
                    }else{
                        throw ApiException(it.code, it.msg)
                    }
                }
                // When data is null, nothing is emitted and the loading state and GONE visibility
                // stay in place.
                val data = it.data ?: return@let
                // An empty list still emits an empty list so observers get a value, and keeps the
                // view hidden.
                if (data.isEmpty()) {
                    showEmpty()
                    emit(ArrayList<CategoryFirstData>())
                    visibility.postValue(View.GONE)
                    return@let
                }
                // The view is made visible only when at least one child category exists.
                visibility.postValue(View.VISIBLE)
                emit(data)
                showContent()
            }
        }
    }

    /**
     * Wraps the single parent grouping in a one-item list so it matches the other category
     * queries.
     */
    fun queryParentGrouping(categoryId: Long, navigationId: Long): LiveData<List<CategoryFirstData>?> {
        showLoading()
        return liveData<List<CategoryFirstData>?> {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    // These toastMessage values are string keys, not display text.
                    toastMessage.value = "SAMS_NO_NET_WORK"
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    toastMessage.value = "COMMON_ERROR"
                    showErrorState(PageState.Error(code, msg))
                }
            }
            val response = try {
                val result = withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.queryParentGrouping(
                        JsonRequestBody.Builder()
                            .put("groupingId", if (categoryId == -1L) 2147483647L else categoryId)
                            .put("navigationId", if (navigationId == -1L) 2147483647L else navigationId)
                            .build()
                            .toRequestBody()
                    )
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onRequestError(e, listener)
                }
                null
            }
            response?.let {
                if (!it.success) {
                    if("AUTH_FAIL" == it.code) {
                        throw LoginException()
                    }else{
                        throw ApiException(it.code, it.msg)
                    }
                }
                // The toastMessage and emit calls below run directly in the liveData block, which
                // uses the main dispatcher by default, so setting value here is allowed.
                val data = it.data
                if (data != null) {
                    // A grouping with null or empty children is treated the same as no data.
                    if (data.children.isNullOrEmpty()) {
                        showEmpty()
                        toastMessage.value = "COMMON_ERROR"
                        emit(ArrayList<CategoryFirstData>())
                        return@liveData
                    }
                    toastMessage.value = "Success"

                    // Returning from the liveData block skips the fallback below.
                    emit(arrayListOf(data))
                    showContent()
                    return@liveData
                }
            }
            // 无响应或无数据
            showEmpty()
            // This is reached after a caught failure too, so it replaces the toastMessage and
            // state set by the listener with COMMON_ERROR and an empty state.
            toastMessage.value = "COMMON_ERROR"
            emit(ArrayList<CategoryFirstData>())
        }
    }

    /**
     * Errors are ignored here: the listener does nothing and the block always ends by emitting a
     * list, empty when the request fails.
     */
    fun queryAdgroup(goodsGroupId: String, source: String = "ANDROID_APP", adgroupSign: String = "goodadgroup"): LiveData<List<AdgroupData>?> {
        showLoading()
        return liveData<List<AdgroupData>?> {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }
            val response = try {
                val result = withContext(Dispatchers.IO) {
                    // Stores with a null storeId are skipped, so storeList holds one string for
                    // each store that has an id.
                    val storeIds = mutableListOf<String?>()
                    AddressManager.getDoorData().storeList.forEach {
                        if (it.storeId == null) return@forEach
                        storeIds.add(it.storeId?.toString())
                    }
                    ApiServiceProvider.apiService.queryCategoryBanner(
                        JsonRequestBody.Builder()
                            .put("goodsGroupId", goodsGroupId)
                            .put("source", source)
                            .put("adgroupSign", adgroupSign)
                            .put("storeList", storeIds)
                            .build()
                            .toRequestBody()
                    )
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onRequestError(e, listener)
                }
                null
            }
            response?.let {
                if (!it.success) {
                    if("AUTH_FAIL" == it.code) {
                        throw LoginException()
                    }else{
                        throw ApiException(it.code, it.msg)
                    }
                }
                val data = it.data
                if (data != null) {
                    val adgroupDataList = data.adgroupDataList
                    // Null and empty ad lists both emit an empty list.
                    if (adgroupDataList == null || adgroupDataList.isEmpty()) {
                        emit(ArrayList<AdgroupData>())
                        return@liveData
                    }
                    emit(adgroupDataList)
                    return@liveData
                }
            }
            emit(ArrayList<AdgroupData>())
        }
    }

    /**
     * 查询系列二级分组商品列表
     */
    fun getSeriesProductList (
        pageNum: Int = this.pageNum,
        pageSize: Int = 20,
        groupingId: Long,
        storeInfoVOList: List<Map<String, Any>>,
        queryCriteria: String = "",
        deliveryType: List<Int>,
        promotionStatus: Boolean? = null,
        maxPrice: Long = -1,
        minPrice: Long = -1,
        sort: Map<String, Int> = emptyMap(),
        isFastDelivery: Boolean = false,
        show: Boolean = false,
    ): LiveData<Collection<Any>> {
        // The loading state is shown only for a first-page load that is not marked show; later
        // pages rely on the load-more indicator.
        if (pageNum <= 1 && !show) {
            showLoading()
        }
        return liveData<Collection<Any>> {
            val listener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    // An API error ends load-more, sets pageState and shows the error state; a
                    // network error only calls showNoNetwork.
                    completeLoadMore(true)
                    pageState.value = PageState.Error(code, msg)
                    showErrorState(PageState.Error(code, msg))
                }
            }

            val response = try {
                val result = withContext(Dispatchers.IO) {
                    // Fixed fields are always sent; the optional ones below are added only when
                    // they differ from their defaults.
                    val body = JsonRequestBody.Builder()
                        .put("pageNum", pageNum)
                        .put("useNew", true)
                        .put("pageSize", pageSize)
                        .put("isFastDelivery", isFastDelivery)
                        .put("groupingId", groupingId)
                        .put("addressVO", AddressManager.getCurrentAddressVO())
                        .put("storeInfoVOList", storeInfoVOList)
                    // An empty queryCriteria is left out.
                    if (!TextUtils.isEmpty(queryCriteria)) {
                        body.put("queryCriteria", queryCriteria)
                    }
                    if (deliveryType.isNotEmpty()) {
                        body.put("deliveryType", deliveryType)
                    }
                    // -1 means no price bound; for example maxPrice 5000 with minPrice -1 sends
                    // only maxPrice.
                    if (maxPrice != -1L) {
                        body.put("maxPrice", maxPrice)
                    }
                    if (minPrice != -1L) {
                        body.put("minPrice", minPrice)
                    }
                    if (sort.isNotEmpty()) {
                        body.put("sort", sort)
                    }
                    if (promotionStatus != null) {
                        body.put("filterPromotion", promotionStatus)
                    }
                    // uid is added only for a logged-in user.
                    if (LoginStorage.isLogin()) {
                        body.put("uid", LoginStorage.getUid())
                    }
                    ApiServiceProvider.apiService.listCategorySeries(body.build().toRequestBody())
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onRequestError(e, listener)
                }
                null
            }
            // After a caught failure nothing is emitted, so the list keeps its previous contents.
            if (response == null) {
                return@liveData
            }
            val data = response.data
            if (data != null) {
                completeRefresh(true)
                // A null dataList is handled as an empty page.
                val goods = data.dataList ?: ArrayList<GoodsItem>()

                // Example: pageNum 1 with no goods emits the one-item placeholder from
                // emptyResult; pageNum 3 with no goods emits an empty list so nothing is added
                // below existing items.
                if (goods.isEmpty()) {
                    noMoreData.postValue(true)
                    // 分页判断使用当前页码而非参数
                    if (this@CategoryApi.pageNum > 1) {
                        emit(createEmptyList())
                        return@liveData
                    }
                    emit(emptyResult)
                    return@liveData
                }
                val hasNextPage = data.hasNextPage
                // A null hasNextPage counts as false, so noMoreData becomes true.
                noMoreData.postValue(!(hasNextPage ?: false))
                emit(goods)
                return@liveData
            }
            // A response with null data is handled like an empty page, using the same page-number
            // rule.
            completeRefresh(true)
            noMoreData.postValue(true)
            if (this@CategoryApi.pageNum > 1) {
                emit(createEmptyList())
            } else {
                emit(emptyResult)
            }
        }
    }

    /**
     * Returns a new empty list, with no placeholder row.
     */
    private fun createEmptyList(): Collection<Any> {
        return ArrayList<Any>()
    }

    companion object
}
