/*
 * Runs the search screen's network calls: a keyword goods search, and a recommendation pool query
 * for when there are no results. Each call is launched in viewModelScope. The request body is
 * built and sent on the IO dispatcher, and results or failures are handed back on the main
 * dispatcher. launchSearchGoods holds the shared goods request and error mapping. getSearchGoods
 * wraps it with refresh-style page state, and getSearchGoodsSilently wraps it with load-more-style
 * page state. The two recommendation methods repeat one request shape but differ in how they
 * report failures and paging, and filterToolsVisibility is the only shared state.
 */
package cn.velveren.app.search.viewmodel

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.search.model.SearchGoodsResultModel
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showRefreshError
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchGoodsResultViewModel : BaseViewModel() {

    /**
     * Holds a View visibility constant for the filter tools. The initial 0 is the value of
     * View.VISIBLE, so the tools start shown; in this class only getSearchGoods changes the value,
     * to VISIBLE on success and GONE on failure.
     */
    val filterToolsVisibility = MutableLiveData<Int>("0".toInt())

    /**
     *
     * 搜索商品结果
     *
     * */
    private fun launchSearchGoods(
        pageNum: Int,
        pageSize: Int,
        storeInfoVOList: List<Map<String, Any>>,
        searchWord: String,
        filter: ArrayList<Int>,
        isPromotional: Boolean,
        uid: String,
        recommendStType: List<Map<String, Any>>?,
        priceS: String,
        priceE: String,
        goodArgsV2: String,
        sortTypes: String,

        onSuccess: (SearchGoodsResultModel) -> Unit,
        onNoNetwork: () -> Unit,
        onError: (String, String) -> Unit
    ) {
        // The coroutine is tied to the ViewModel and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            //请求回调
            val errorListener = object : ErrorListener {
                //请求失败回调
                override fun onNetworkError() {
                    // Reached through SafeApiCallBlock from the catch block below, which has
                    // already switched to the main dispatcher, so the caller's lambdas can touch
                    // LiveData and UI state directly.
                    onNoNetwork()
                }

                //请求错误回调
                override fun onError(errorCode: String, errorMessage: String) {
                    onError(errorCode, errorMessage)
                }
            }

            //网络请求，返回结果
            val result: DataResponse<SearchGoodsResultModel>? = try {
                // Everything in this block runs on the IO dispatcher, including the reads of
                // login, address and device state. An exception thrown here, such as
                // NumberFormatException from a non-numeric price string, goes to the catch below
                // rather than escaping the coroutine.
                val response = withContext(Dispatchers.IO) {
                    val searchGoodsParam = JsonRequestBody.Builder()
                    // The uid argument is sent as userUid only for a logged-in session; otherwise
                    // it is ignored.
                    if (LoginStorage.isLoggedIn()) {
                        searchGoodsParam.put("userUid", uid)
                    }
                    searchGoodsParam.put("pageNum", pageNum)
                    searchGoodsParam.put("pageSize", pageSize)
                    searchGoodsParam.put("keyword", searchWord)
                    searchGoodsParam.put("filter", filter)
                    searchGoodsParam.put("storeInfoVOList", storeInfoVOList)
                    searchGoodsParam.put("addressVO", AddressManager.getCurrentAddressVO())
                    if (isPromotional) {
                        searchGoodsParam.put("isPromotional", isPromotional)
                    }
                    // Picks one identity for the uid field in order. A non-empty BeaconManager
                    // device id is sent with uidType 3; failing that, a logged-in user's non-empty
                    // phone is sent with uidType 4; otherwise DeviceId's value is sent with
                    // uidType 9.
                    val deviceId = BeaconManager.getDeviceId()
                    if (!deviceId.isNullOrEmpty()) {
                        searchGoodsParam.put("uid", deviceId)
                        searchGoodsParam.put("uidType", 3)
                    } else {
                        val phone = LoginStorage.getPhone()
                        if (LoginStorage.isLoggedIn() && phone.isNotEmpty()) {
                            searchGoodsParam.put("uid", phone)
                            searchGoodsParam.put("uidType", 4)
                        } else {
                            searchGoodsParam.put("uid", DeviceId.getDeviceId())
                            searchGoodsParam.put("uidType", 9)
                        }
                    }
                    // An empty recommendStType list is treated like null and the paramBuilder key
                    // is omitted.
                    if (recommendStType != null && recommendStType.isNotEmpty()) {
                        searchGoodsParam.put("paramBuilder", recommendStType)
                    }
                    if (!TextUtils.isEmpty(priceS)) {
                        // The price string is multiplied by 100 and truncated to a Long, so "12.5"
                        // is sent as 1250. An empty priceS leaves the key out of the request.
                        searchGoodsParam.put("maxPrice", (priceS.toFloat() * 100).toLong())
                    }
                    if (!TextUtils.isEmpty(priceE)) {
                        // Same conversion as above for priceE, for example "30" becomes 3000.
                        searchGoodsParam.put("minPrice", (priceE.toFloat() * 100).toLong())
                    }
                    if (!TextUtils.isEmpty(goodArgsV2)) {
                        searchGoodsParam.put("sort", goodArgsV2)
                    }
                    // A sortTypes of "-1" is treated like an empty string, so no sortType key is
                    // sent.
                    if (!TextUtils.isEmpty(sortTypes) && !TextUtils.equals(sortTypes, "-1")) {
                        searchGoodsParam.put("sortType", sortTypes)
                    }
                    // The value of this call ends the withContext block and becomes response back
                    // on the launching dispatcher.
                    ApiServiceProvider
                        .apiService
                        .searchGoods(searchGoodsParam.build().toRequestBody())

                }
                //接口返回失败且code不为0时，按错误处理
                if (!response.success && response.code != "0") {
                    // Only a response with success false and a code other than "0" becomes an
                    // ApiException. A response with success false and code "0" is passed on and
                    // handled like a normal result.
                    throw ApiException(response.code, response.msg)
                }
                response
            } catch (error: Throwable) {
                // The catch reports on the main dispatcher and then yields null, so result?.let
                // below is skipped and a failed call never reaches onSuccess.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(error, errorListener)
                }
                null
            }

            //请求成功, 结果数据回调
            result?.let {
                withContext(Dispatchers.Main) {
                    // A null dataList is replaced by a model built with false, an empty list and
                    // zeros, so the caller receives an empty list instead of null.
                    if (it.data.dataList == null) {//没有数据
                        onSuccess((SearchGoodsResultModel(
                            false,
                            ArrayList(),
                            0,
                            0,
                            0
                        )))
                    } else {//返回数据
                        onSuccess(it.data)
                    }
                }
            }
        }
    }


    /**
     * 
     * 搜索商品结果
     *
     * */
    fun getSearchGoods(
        pageNum: Int,
        pageSize: Int,
        storeInfoVOList: List<Map<String, Any>>,
        keyword: String,
        filter: ArrayList<Int>,
        isPromotional: Boolean,
        uid: String,
        recommendStType: List<Map<String, Any>>?,
        maxPrice: String,
        minPrice: String,
        sort: String,
        sortType: String,
        showLoading: Boolean,

        onSuccess: (SearchGoodsResultModel) -> Unit
    ) {
        // Set synchronously before the coroutine starts, so the loading state is in place before
        // any success or error callback can run.
        showLoading(showLoading)//展示加载中

        // Maps the outcome to refresh-style page state. Success shows the filter tools and
        // completes the refresh with hasNextPage, where null counts as false. Either failure hides
        // the filter tools and shows a refresh error page, using the fixed code SAMS_NO_NET_WORK
        // when there is no network.
        launchSearchGoods(pageNum,
            pageSize,
            storeInfoVOList,
            keyword,
            filter,
            isPromotional,
            uid,
            recommendStType,
            maxPrice,
            minPrice,
            sort,
            sortType,
            onSuccess = {
                filterToolsVisibility.value = View.VISIBLE
                completeRefresh(it.hasNextPage ?: false)//停止刷新，如果还有下一页，继续刷新
                onSuccess?.invoke(it)
            },
            onNoNetwork = {
                filterToolsVisibility.value = View.GONE
                showRefreshError(
                    PageState.Error(
                        "SAMS_NO_NET_WORK",
                        CodeUtil.getStringFromResource(R.string.network_error)
                    )
                )//网络请求失败的占位图
            },
            onError = { errorCode, errorMessage ->
                filterToolsVisibility.value = View.GONE
                showRefreshError(PageState.Error(errorCode, errorMessage))//网络请求失败的占位图
            })
    }


    /**
     *
     * 搜索商品结果列表数据
     *
     * */
    fun getSearchGoodsSilently(
        pageNum: Int,
        pageSize: Int,
        storeInfoVOList: List<Map<String, Any>>,
        keyword: String,
        filter: ArrayList<Int>,
        isPromotional: Boolean,
        uid: String,
        recommendStType: List<Map<String, Any>>?,
        maxPrice: String,
        minPrice: String,
        sort: String,
        sortType: String,
        onSuccess: (SearchGoodsResultModel) -> Unit
    ) {

            // Same request as getSearchGoods, but no loading indicator is shown and
            // filterToolsVisibility is left alone. Outcomes go to load-more completion or a
            // load-more error instead of refresh state.
            launchSearchGoods(
                pageNum,
                pageSize,
                storeInfoVOList,
                keyword,
                filter,
                isPromotional,
                uid,
                recommendStType,
                maxPrice,
                minPrice,
                sort,
                sortType,
                onSuccess = {
                    completeLoadMore(
                        it?.hasNextPage ?: false//停止刷新，如果还有下一页，继续刷新
                    )
                    onSuccess?.invoke(it)
                },
                onNoNetwork = {
                    showLoadMoreError(
                        PageState.Error(
                            "SAMS_NO_NET_WORK",
                            CodeUtil.getStringFromResource(R.string.network_error)
                        )
                    )//网络请求失败的占位图
                },
                onError = { errorCode, errorMessage ->
                    showLoadMoreError(PageState.Error(errorCode, errorMessage))//网络请求失败的占位图
                })

    }

    /**
     * 无结果的推荐列表
     *
     * */
    fun getSearchRecommended(
        pageNum: Int = 1,
        pageSize: Int = 20,
        queryCriteria: List<MutableMap<String, Any>>? = arrayListOf(),
        storeInfoVOList: List<Map<String, Any?>>,
        sceneId: Int = 2,
        uid: String = "",
        uidType: Int = 1,
        onSuccess: (SearchRecommendedModel) -> Unit
    ) {
        // Failures here only raise a toast and leave the page state unchanged, so a failed
        // recommendation request does not replace the current screen with an error page.
        viewModelScope.launch {
            //请求回调
            val errorListener = object : ErrorListener {
                //请求失败回调
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }

                //请求错误回调
                override fun onError(errorCode: String, errorMessage: String) {
                    TipsToast.showTips(errorMessage)
                }
            }

            //网络请求，返回结果
            val result: DataResponse<SearchRecommendedModel>? = try {
                // Unlike the goods search, uid and uidType come straight from the arguments, with
                // defaults "" and 1, and no identity fallback chain is applied. With the default
                // empty queryCriteria list, the queryCriteria key is omitted.
                val response = withContext(Dispatchers.IO) {
                    val recommendParam = JsonRequestBody.Builder()
                    recommendParam.put("pageNum", pageNum)
                    recommendParam.put("storeInfoVOList", storeInfoVOList)
                    recommendParam.put("sceneId", sceneId)
                    recommendParam.put("pageSize", pageSize)
                    recommendParam.put("uid", uid)
                    recommendParam.put("addressVO", AddressManager.getCurrentAddressVO())
                    recommendParam.put("uidType", uidType)
                    if (queryCriteria != null && queryCriteria.isNotEmpty()) {
                        recommendParam.put("queryCriteria", queryCriteria)
                    }
                    ApiServiceProvider
                        .apiService
                        .getSearchRecommendPool(recommendParam.build().toRequestBody())

                }
                //接口返回失败且code不为0时，按错误处理
                if (!response.success && response.code != "0") {
                    // Same rule as the goods search: only success false combined with a code other
                    // than "0" is raised as an error.
                    throw ApiException(response.code, response.msg)
                }
                response
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(error, errorListener)
                }
                null
            }

            //请求成功, 结果数据回调
            result?.let {
                withContext(Dispatchers.Main) {
                    // Treats three cases as empty. If dataList is empty, the first test is true
                    // and get(0) is never evaluated. If dataList is null, the first test yields
                    // null, which is not true, and the second test then finds no first element.
                    // The third case is a first element whose spuItemsList is null.
                    if (it?.data?.dataList?.isNullOrEmpty() == true
                        || it?.data?.dataList?.get(0)?.spuItemsList == null
                    ) {//没有数据
                        // The empty path calls onSuccess with a model of null and zeros and does
                        // not call completeRefresh.
                        onSuccess((SearchRecommendedModel(null, 0, 0, 0)))

                    } else {//返回数据
                        // Only the first element of dataList decides whether more pages exist, and
                        // a null isNextPage counts as no next page.
                        completeRefresh(it.data?.dataList?.get(0)?.isNextPage ?: false)//停止刷新，如果还有下一页，继续刷新
                        onSuccess(it.data)
                    }
                }
            }
        }
    }

    /**
     * 推荐下一页
     *
     * */
    fun recommendNextPage(
        pageNum: Int = 1,
        pageSize: Int = 20,
        queryCriteria: List<MutableMap<String, Any>>? = arrayListOf(),
        storeInfoVOList: List<Map<String, Any?>>,
        sceneId: Int = 2,
        uid: String = "",
        uidType: Int = 1,
        onSuccess: (SearchRecommendedModel) -> Unit
    ) {
        // Same request as getSearchRecommended but used for later pages. Failures raise a toast
        // and also mark load-more as failed, and paging results are reported through
        // completeLoadMore instead of completeRefresh.
        viewModelScope.launch {
            //请求回调
            val errorListener = object : ErrorListener {
                //请求失败回调
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                    // Uses the same fixed SAMS_NO_NET_WORK code and network_error text as the
                    // goods search, so every no-network load-more error in this class looks the
                    // same.
                    showLoadMoreError(
                        PageState.Error(
                            "SAMS_NO_NET_WORK",
                            CodeUtil.getStringFromResource(R.string.network_error)
                        )
                    )//网络请求失败的占位图
                }

                //请求错误回调
                override fun onError(errorCode: String, errorMessage: String) {
                    TipsToast.showTips(errorMessage)
                    showLoadMoreError(PageState.Error(errorCode, errorMessage))//网络请求失败的占位图
                }
            }

            //网络请求，返回结果
            val result: DataResponse<SearchRecommendedModel>? = try {
                // Builds the same body as getSearchRecommended. Only the pageNum passed in tells
                // the server which page is wanted.
                val response = withContext(Dispatchers.IO) {
                    val recommendParam = JsonRequestBody.Builder()
                    recommendParam.put("pageNum", pageNum)
                    recommendParam.put("storeInfoVOList", storeInfoVOList)
                    recommendParam.put("sceneId", sceneId)
                    recommendParam.put("pageSize", pageSize)
                    recommendParam.put("uid", uid)
                    recommendParam.put("addressVO", AddressManager.getCurrentAddressVO())
                    recommendParam.put("uidType", uidType)
                    if (queryCriteria != null && queryCriteria.isNotEmpty()) {
                        recommendParam.put("queryCriteria", queryCriteria)
                    }
                    ApiServiceProvider
                        .apiService
                        .getSearchRecommendPool(recommendParam.build().toRequestBody())
                }
                //接口返回失败且code不为0时，按错误处理
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
                response
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(error, errorListener)
                }
                null
            }

            //请求成功, 结果数据回调
            result?.let {
                withContext(Dispatchers.Main) {
                    if (it?.data?.dataList?.isNullOrEmpty() == true
                        || it?.data?.dataList?.get(0)?.spuItemsList == null
                    ) {//没有数据
                        // When the next page comes back empty, completeLoadMore is not called, so
                        // the load-more state stays as it was before the request.
                        onSuccess((SearchRecommendedModel(null, 0, 0, 0)))

                    } else {//返回数据
                        // completeLoadMore receives true only when the first element's isNextPage
                        // is exactly true. A false or null isNextPage, or a null data object,
                        // gives false.
                        if (it.data?.dataList?.get(0)?.isNextPage == true) {
                            completeLoadMore(true)
                        } else {
                            completeLoadMore(false)
                        }
                        onSuccess(it.data)
                    }
                }
            }
        }
    }

}
