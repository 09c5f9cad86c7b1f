/*
 * Wraps three coupon requests (setting a remind, querying templates for a channel and receiving
 * coupons) as LiveData that fetch off the main thread. Each method calls showLoading at once, then
 * returns a liveData block that runs the request on Dispatchers.IO. That block treats a response
 * as good when success is true or code is "0", and otherwise throws ApiException, so one catch
 * handles both server and transport failures. The catch switches to Dispatchers.Main, passes the
 * error to SafeApiCallBlock with a listener that shows a toast, and clears the response so nothing
 * is emitted. The page-state helpers (showLoading, completeFetch, showEmpty, showError,
 * showNoNetwork) are the state all three methods drive.
 */
package cn.velveren.app.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.coupon.model.CouponTemplateResults
import cn.velveren.app.coupon.repository.CouponRepository
import cn.velveren.app.discount.model.CouponItemModel
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.discount.model.CouponTemplateInfoModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.view.adapter.ObservableArrayList

import com.tencent.srsdk.tipstoast.TipsToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponViewModel(
    private val repository: CouponRepository
) : BaseViewModel() {

    private val applyGoodsData = ObservableArrayList<ApplyGoodsModel>()
    private val pageSize = 6 // 分页大小

    fun setCouponRemind(
        templateId: String,
        validTimeStart: Boolean
    ): LiveData<CouponRemindResponseModel> {
        showLoading()
        // The liveData block starts only once the returned LiveData gains an active observer, so
        // the loading state is set before the request itself begins.
        return liveData {
            var response: DataResponse<CouponRemindResponseModel>? = null
            try {
                response = withContext(Dispatchers.IO) {
                    repository.fetchRemindCoupon(templateId, validTimeStart)
                }
                // Nothing is needed on success; a body that is neither success nor code "0"
                // becomes an ApiException so it takes the same error path as a thrown network
                // exception.
                if (response.success || response.code == "0") {
                } else {
                    throw ApiException(response.code, response.msg)
                }
            } catch (e: Throwable) {
                // a failed request emits nothing
                response = null
                // Toasts are UI work, so the error handling runs on Main; invokeOn is given the
                // current coroutine scope.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e,
                        object : ErrorListener {
                            override fun onNetworkError() {
                                TipsToast.showTips(R.string.network_error)
                            }

                            override fun onError(code: String, msg: String) {
                                TipsToast.showTips(msg)
                            }
                        }).invokeOn(this)
                }
            }
            // Loading ends on both success and failure, because the catch does not end it; only a
            // successful response reaches emit.
            completeFetch()
            response?.let {
                emit(it.data)
            }
        }
    }
    /**
     * Queries templates for the user's uid and current store ids, asking the server to report
     * receive status and drop invalid templates. The callback gets true on failure and false once
     * any response arrives, even one with no templates, and it runs only if the LiveData is
     * observed.
     */
    fun getCouponListData(
        channel: Int,
        callback:((Boolean)->Unit)?
    ): LiveData<List<CouponItemModel>> {
        showLoading()
        return liveData {
            var response: DataResponse<CouponTemplateInfoModel>? = null
            try {
                response = withContext(Dispatchers.IO) {
                    val reqBody = JsonRequestBody.Builder()
                        .put("uid", LoginStorage.getUid2())
                        .put("checkReceiveStatus", true)
                        .put("queryChannel", channel)
                        .put("filterInvalid", true)
                        .put("geoStoreIds", AddressManager.getStoreIds())
                        .toRequestBody()
                    ApiServiceProvider.getApiService().queryCouponTemplate(reqBody)
                }
                if (response.success || response.code == "0") {

                } else {
                    throw ApiException(response.code, response.msg)
                }
            } catch (e: Throwable) {
                // a failed request emits nothing
                response = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, object : ErrorListener {

                        override fun onNetworkError() {
                            showNoNetwork()
                            TipsToast.showTips(R.string.network_error)
                            // Both error paths set a page state first (no network, or error with
                            // the code) and then report failure to the caller.
                            callback?.invoke(true)
                        }

                        override fun onError(code: String, msg: String) {
                            showError(code, "")
                            TipsToast.showTips(msg)
                            callback?.invoke(true)
                        }
                    }).invokeOn(this)
                }
            }
            // A failed request leaves the builder here without emitting, keeping the error state
            // set in the catch.
            val data = response ?: return@liveData
            callback?.invoke(false)
            val list = data.data.templateInfo
            // A null or empty list shows the empty state and emits nothing. For example,
            // templateInfo = [] leaves the LiveData without a value rather than holding an empty
            // list.
            if (list.isNullOrEmpty()) {
                showEmpty()
            } else {
                completeFetch()
                emit(list)
            }
        }
    }

    /**
     * Receives coupons: couponNums lists what to claim, and sendChannelId is sent as couponSource
     * {"sendChannel": id}. Unlike the template query, failures only show a toast and change no
     * page state beyond ending loading.
     */
    fun getRightAwayCoupon(
        sendChannelId:String,
        couponNums: List<CouponNumModel>
    ): LiveData<CouponTemplateResults> {
        showLoading()
        return liveData {
            var response: DataResponse<CouponTemplateResults>? = null
            try {
                response = withContext(Dispatchers.IO) {
                    val reqBody = JsonRequestBody.Builder()
                    .put("uid", LoginStorage.getUid2())
                        .put("geoStoreIds", AddressManager.getStoreIds())
                    .put("couponSource", mapOf("sendChannel" to sendChannelId))
                    .put("couponNums", couponNums)
                    .toRequestBody()
                    ApiServiceProvider.getApiService().receiveCoupon(reqBody)
                }
                if (response.success || response.code == "0") {
                } else {
                    throw ApiException(response.code, response.msg)
                }
            } catch (e: Throwable) {
                // a failed request emits nothing
                response = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, object : ErrorListener {
                        override fun onNetworkError() {
                            TipsToast.showTips(R.string.network_error)
                        }
                        override fun onError(code: String, msg: String) {
                            TipsToast.showTips(msg)
                        }
                    }).invokeOn(this)
                }
            }
            // As in setCouponRemind, loading ends whatever the outcome, and the result is emitted
            // only when the response was kept.
            completeFetch()
            response?.let {
                emit(it.data)
            }
        }
    }
}
