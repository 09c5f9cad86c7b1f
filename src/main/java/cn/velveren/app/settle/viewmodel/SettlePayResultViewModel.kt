/*
 * Drives a payment result screen. loadData posts the order's pay result and at once starts two
 * separate requests, one for recommended goods and one for a promotion advert. The pay result is
 * either a locally built successful entity when skipNetwork is set, or the server's pay callback
 * query. Each request builds its JSON body on the IO dispatcher and publishes into its own
 * LiveData. paySuccess is copied into whichever pay result is shown, so it and skipNetwork must be
 * set before loadData runs. loadMoreData pages through further recommendations on a LiveData it
 * returns, instead of using the shared fields.
 */
package cn.velveren.app.settle.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.home.model.AdvertisingModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.model.SettlePayEntity
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.safeLaunchResult
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettlePayResultViewModel : BaseViewModel() {

    /**
     * Set only when the pay result response reports success; a failure goes to the page error
     * state instead.
     */
    val payResult = MutableLiveData<SettlePayEntity>()
    val recommendGoods = MutableLiveData<ArrayList<GoodsItem>>()
    var advertising = MutableLiveData<AdvertisingModel>()
    /**
     * Written into isPaySuccess of the server entity, and passed as the last argument of the local
     * entity, so the screen shows this flag rather than the server's.
     */
    var paySuccess = false

    // When set, a local successful result is used instead of querying the server
    var skipNetwork = false

    fun loadData(orderId: String) {
        payResult.value
        this.showLoading()
        viewModelScope.safeLaunch(
            onError = { this.showErrorState(ErrorConverter.toPageError(it)) }
        ) {
            val result = withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder()
                    .put2("orderNo", orderId)
                    .toRequestBody()
                // Marked success so that, when skipNetwork is set, it passes the same success
                // check below as a good server reply.
                val skipNetworkData = DataResponse(SettlePayEntity(1, "0", "0", 0, "", "", "", null, true, paySuccess)).apply { success = true }
                if (skipNetwork)
                    return@withContext skipNetworkData
                else {
                    val data = ApiServiceProvider.getApiService().queryPayCallbackInfo(
                        body = body
                    )
                    // When the server sends no data, the flag is not applied and payResult is set
                    // to null if the response still reports success.
                    data.data?.apply {
                        this.isPaySuccess = this@SettlePayResultViewModel.paySuccess
                    }
                    return@withContext data
                }
            }

            // A failed response is rethrown as ApiException so the onError handler above turns it
            // into a page error state.
            if (result.success) {
                payResult.value = result.data
                completeFetch()
            } else {
                throw ApiException(result.code, result.msg)
            }
        }
        // These start right after safeLaunch returns, so they run alongside the pay result request
        // rather than after it.
        loadRecommendGoods()
        loadDataAdv(orderId)
    }

    private fun loadRecommendGoods() {
        viewModelScope.safeLaunchResult {
            val data = withContext(Dispatchers.IO) {
                // Always asks for page 1 with 20 items. Only stores that pass
                // isAllowedRequestStore are sent, each reduced to a storeId and storeType map.
                val body = JsonRequestBody.Builder()
                    .put2("poolId", 1)
                    .put2("pageSize", 20)
                    .put2("flag", 1)
                    .put2("pagePoint", 1)
                    .put2("sceneId", 1)
                    .put2("pageNum", 1)
                    .put2(
                        "storeInfoVOList", AddressManager.storeRequestInfos.filter { it.isAllowedRequestStore() }
                            .map {
                                mapOf(
                                    "storeId" to it.storeId,
                                    "storeType" to it.storeType,
                                )
                            }
                    )
                    .put2("uid", LoginStorage.getUid())
                    .put2("addressVO", AddressManager.getCurrentAddressVO())
                    .toRequestBody()
                val res = ApiServiceProvider.getApiService().getSearchRecommendPool(body)
                // A failed reply gives an empty list, so recommendGoods is cleared rather than
                // left unchanged. A reply with a null or empty dataList, or with no spuItemsList,
                // is also treated as empty.
                if (!res.success) {
                    arrayListOf()
                } else {
                    res.data.dataList?.firstOrNull()?.spuItemsList ?: arrayListOf()
                }
            }
            recommendGoods.value = data
        }
    }

    /**
     * Each call returns a new LiveData for the given page. Network errors show a toast, and server
     * errors are ignored. Nothing is emitted when safeApiCall yields null.
     */
    fun loadMoreData(pageNum: Int): LiveData<SearchRecommendedModel> = liveData {
        safeApiCall(object : ErrorListener {
            override fun onNetworkError() {
                TipsToast.showTips(R.string.network_error)
            }

            override fun onError(code: String, msg: String) {
                // Server errors are ignored here
            }
        }) {
            val body = JsonRequestBody.Builder()
                .put2("poolId", 1)
                .put2("pageSize", 20)
                .put2("flag", 1)
                .put2("pagePoint", 1)
                .put2("sceneId", 1)
                .put2("pageNum", pageNum)
                .put2(
                    "storeInfoVOList", AddressManager.storeRequestInfos.filter { it.isAllowedRequestStore() }
                        .map {
                            mapOf(
                                "storeId" to it.storeId,
                                "storeType" to it.storeType,
                            )
                        }
                )
                .put2("uid", LoginStorage.getUid())
                .put2("addressVO", AddressManager.getCurrentAddressVO())
                .toRequestBody()
            ApiServiceProvider.getApiService().getSearchRecommendPool(body)
        }?.run {
            emit(data)
            // Whether another page exists is read from the first list entry. An empty list ends
            // loading, and a null dataList skips completeLoadMore entirely.
            data.dataList?.let {
                if (it.size > 0) {
                    completeLoadMore(it[0].isNextPage)
                } else {
                    completeLoadMore(false)
                }
            }
        }
    }

    /**
     * Optional fields are added only when they have a value. bindedStatus is sent only for a
     * logged in user, as 1 when bindMemCard is true and 0 otherwise, including null. orderNo is
     * sent only when not empty. storeIds is sent only when non-null and non-empty.
     */
    fun loadDataAdv(orderNo: String) {
        viewModelScope.safeLaunchResult {
            val data = withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder()
                    .apply {
                        if (LoginStorage.isLoggedIn()) {
                            put2(
                                "bindedStatus",
                                if (PersonalCenterStorage.getPersonalCenterData().bindMemCard == true) 1 else 0
                            )
                        }
                    }
                    .put2("isOpenPush", 0)
                    .apply {
                        if (!TextUtils.isEmpty(orderNo)) {
                            put2("orderNo", orderNo)
                        }
                    }.apply {
                        val storeIds = AddressManager.getStoreIds()
                        if (storeIds != null && storeIds.size > 0) {
                            put2("storeIds", storeIds)
                        }
                    }
                    .put2("uid", LoginStorage.getUid())
                    .put2("userAction", 1)
                    .put2("userIdentity", DeviceId.deviceId)
                    .build()
                    .toRequestBody()
                val result = ApiServiceProvider.getApiService().getScreenPromotion(body)
                if (result.success) {
                    return@withContext result.data
                } else {
                    // When this throws, the assignment below never runs, so advertising keeps its
                    // earlier value.
                    throw ApiException(result.code, result.msg)
                }
            }
            advertising.value = data
        }
    }

}
