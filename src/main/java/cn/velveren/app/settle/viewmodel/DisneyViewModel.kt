/*
 * Wraps three backend calls in a view model and publishes their outcomes through LiveData fields:
 * a recommended-goods list, an ID number looked up for an order, and a ticket activation result.
 * Each call runs in viewModelScope, does the network request on the IO dispatcher and treats a
 * response as failed only when success is false and code is not "0". It then raises an
 * ApiException so that one catch block handles both server and transport failures. activeTicket
 * uses errorCodeLiveData as shared state: it seeds a sentinel code, lets failure handlers
 * overwrite it, then branches on the value left behind.
 */
package cn.velveren.app.settle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.newdc.ApiErrorDispatcher
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.model.ActiveTicketIdNumberModel
import cn.velveren.app.settle.model.ActiveTicketResponseModel
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.isAllowedRequestStore
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DisneyViewModel : BaseViewModel() {

    val idNumberLiveData = MutableLiveData<ActiveTicketIdNumberModel>()
    val activeTicketLiveData = MutableLiveData<ActiveTicketResponseModel>()
    /**
     * Written by the onError handlers of getIdNumber and activeTicket, and read back by
     * activeTicket to choose which result to post, so any write here also affects that branching.
     */
    val errorCodeLiveData = MutableLiveData<String>()
    val recommendGoodsLiveData = MutableLiveData<ArrayList<GoodsItem>>()

    /**
     * The request uses fixed paging and scene parameters, and only stores passing
     * isAllowedRequestStore, each sent as a storeId/storeType map.
     */
    fun getRecommendGoods() {
        viewModelScope.launch {
            val searchRecommendedModel: SearchRecommendedModel? = try {
                val dataResponse = withContext(Dispatchers.IO) {
                    val requestBody = JsonRequestBody.Builder()
                        .put2("poolId", 1)
                        .put2("pageSize", 20)
                        .put2("flag", 1)
                        .put2("pagePoint", 1)
                        .put2("sceneId", 1)
                        .put2("pageNum", 1)
                        .put2(
                            "storeInfoVOList",
                            AddressManager.getStoreRequestInfos().filter { it.isAllowedRequestStore() }
                                .map { mapOf("storeId" to it.storeId, "storeType" to it.storeType) })
                        .put2("uid", LoginStorage.uid2)
                        .put2("addressVO", AddressManager.getCurrentAddressVO())
                        .toRequestBody()
                    ApiServiceProvider.apiService.getSearchRecommendPool(requestBody)
                }
                // Both conditions must hold to fail, so success=false with code "0" still counts
                // as success.
                if (!dataResponse.success && dataResponse.code != "0") {
                    throw ApiException(dataResponse.code, dataResponse.msg)
                }
                dataResponse.data
            } catch (e: Throwable) {
                LogUtil.e(e)
                withContext(Dispatchers.Main) {
                    ApiErrorDispatcher(e, null)
                }
                null
            }

            // Only the first dataList entry is used; a null at any step gives an empty list, so
            // observers receive a value even after a failure.
            val list = searchRecommendedModel?.dataList?.getOrNull(0)?.spuItemsList?: arrayListOf()
            recommendGoodsLiveData.value = list
        }
    }

    /**
     * Posts the looked-up ID number only when the response carries data. On failure, network
     * errors show a toast and other errors publish their code.
     */
    fun getIdNumber(orderNum: String) {
        viewModelScope.launch {
            try {
                val dataResponse = withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.getIdNumber(
                        JsonRequestBody.Builder().put2("orderNo", orderNum).toRequestBody()
                    )
                }
                if (!dataResponse.success && dataResponse.code != "0") {
                    throw ApiException(dataResponse.code, dataResponse.msg)
                }

                // A successful response with null data posts nothing.
                dataResponse.data?.let {
                    idNumberLiveData.value = it
                }

            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(object : ErrorListener {
                        override fun onNetworkError() {
                            TipsToast.showTips(R.string.disney_ticket_network_exception_tip)
                        }

                        override fun onError(
                            code: String,
                            msg: String
                        ) {
                            errorCodeLiveData.value = code
                        }
                    }).ApiErrorDispatcher(e)
                }
            }
        }
    }

    /**
     * Activates the ticket, then posts an ActiveTicketResponseModel chosen by the error code left
     * in errorCodeLiveData after the activation call.
     */
    fun activeTicket(idNumber: String, orderNum: String) {
        // Stays at this value unless the activation call reports an error code
        errorCodeLiveData.value = "ERROR_CODE_ID_CARD_NO_SET"

        viewModelScope.launch {
            val dataResponse = try {
                val response = withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.activateDisneyOrder(
                        JsonRequestBody.Builder()
                            .put2("idNumber", idNumber)
                            .put2("orderNo", orderNum)
                            .toRequestBody()
                    )
                }
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
                response
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(object : ErrorListener {
                        override fun onNetworkError() {
                            TipsToast.showTips(R.string.disney_ticket_network_exception_tip)
                        }

                        override fun onError(
                            code: String,
                            msg: String
                        ) {
                            errorCodeLiveData.value = code
                        }
                    }).ApiErrorDispatcher(e)
                    // Yields null so dataResponse is null on any failure, whichever listener
                    // method ran.
                    null
                }
            }

            // The sentinel is still present when onError was not called, which covers a successful
            // activation and failures that were not reported through onError.
            if (errorCodeLiveData.value == "ERROR_CODE_ID_CARD_NO_SET"
            ) {
                // A null response with the sentinel intact is a failure without a code, so no
                // result is posted.
                if (dataResponse == null) return@launch

                // After a successful activation, the order detail is fetched to obtain the current
                // activityStatus and the ticketReserveUrl.
                val orderDetailResponse = try {
                    val response = withContext(Dispatchers.IO) {
                        val requestBody = JsonRequestBody.Builder().put2("orderNo", orderNum)
                            .put2("uid", LoginStorage.uid2).build().toRequestBody()
                        ApiServiceProvider.apiService.queryOrderDetail(requestBody)
                    }
                    if (!response.success && response.code != "0") {
                        throw ApiException(response.code, response.msg)
                    }
                    response
                } catch (e: Throwable) {
                    // Failures here only toast on network errors; the activation result is still
                    // posted below from the fallback branch.
                    withContext(Dispatchers.Main) {
                        SafeApiCallBlock(object : ErrorListener {
                            override fun onNetworkError() {
                                TipsToast.showTips(R.string.disney_ticket_network_exception_tip)
                            }

                            override fun onError(
                                code: String,
                                msg: String
                            ) {
                                // error codes of the order detail call are not tracked
                            }
                        }).ApiErrorDispatcher(e)
                        null
                    }
                }

                // Prefers the order detail; if that call failed or had no data, it falls back to
                // the activation response's activityStatus with an empty reserve URL.
                val orderItem = orderDetailResponse?.data
                if (orderItem != null) {
                    activeTicketLiveData.value = ActiveTicketResponseModel(orderItem.activityStatus, orderItem.ticketReserveUrl)
                } else {
                    activeTicketLiveData.value = ActiveTicketResponseModel(dataResponse.data?.activityStatus, "")
                }
            } else if (errorCodeLiveData.value == "ID_CARD_CHECK_INVALID_ERROR"
                || errorCodeLiveData.value == "ID_CARD_TYPE_INVALID_ERROR"
                || errorCodeLiveData.value == "ID_CARD_NO_INVALID_ERROR"
            ) {
                // invalid ID card: no ticket result is posted
            } else {
                // Any other reported code, such as one from the activation call's onError, posts
                // status 3 with an empty URL.
                activeTicketLiveData.value = ActiveTicketResponseModel(3, "")
            }
        }

    }

    /**
     * Clears the view model and cancels viewModelScope, stopping any request still running.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    companion object
}
