/*
 * Claims coupons on the spot for a send channel and loads the coupon list for cart products from
 * the backend. Each public method builds a PageCallbacks from the caller's block and returns at
 * once if the given lifecycle owner is already destroyed. Otherwise it launches a coroutine in
 * GlobalScope on the main dispatcher, sends a JSON body through the shared API service and reports
 * the outcome through emitSuccess or emitError. The request bodies read the uid from LoginStorage
 * and the store ids from AddressManager when the request is built, not when the method is called.
 */
package cn.velveren.app.coupon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartGoodsCouponItem
import cn.velveren.app.cart.model.CouponProductModel
import cn.velveren.app.cart.model.SelectedCouponModel
import cn.velveren.app.coupon.model.CouponTemplateResults
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.discount.model.CouponSourceModel
import cn.velveren.app.discount.model.RiskModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.safeApiCallSimple
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageCallbacks
import cn.velveren.app.utils.binding.toPageError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CouponManager {

    /**
     * Checks the response code itself instead of going through safeApiCallSimple, so one kind of
     * failed response can still reach emitSuccess.
     */
    fun getRightAwayCouponSimple(lifecycleOwner: LifecycleOwner?, couponNums: List<CouponNumModel>, sendChannelId: String, callback: PageCallbacks<CouponTemplateResults>.() -> Unit) {
        val pageCallbacks = PageCallbacks<CouponTemplateResults>().also(callback)
        // The lifecycle is checked only here; the coroutine runs in GlobalScope, so it keeps
        // running and emits callbacks even if the owner is destroyed later. A null owner skips the
        // check.
        if (lifecycleOwner != null && lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        // Catches anything thrown in the coroutine, including network errors from the IO block and
        // the ApiException thrown below, and turns it into a page error.
        val exHandler = CoroutineExceptionHandler { _, throwable -> pageCallbacks.emitError(throwable.toPageError()) }
        GlobalScope.launch(exHandler + Dispatchers.Main) {
            // The request runs on the IO dispatcher, and the coroutine resumes on Main, so every
            // callback runs on the main thread.
            val res = withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder().apply {
                    put("uid", LoginStorage.uid)
                    put("geoStoreIds", AddressManager.storeIds)
                    put("couponSource", mapOf("sendChannel" to sendChannelId))
                    put("couponNums", couponNums)
                }.toRequestBody()
                ApiServiceProvider.getApiService().receiveCoupon(body)
            }

            if (!res.success) {
                // An expired template still delivers its results when there are any
                if (res.code == "TEMPLATE_ACQUIRE_EXPIRED" && !res.data?.templateResults.isNullOrEmpty()) {
                    // The server message is passed in requestTag so the success handler can tell
                    // an expired-template result apart from a normal one, where the tag is null.
                    pageCallbacks.requestTag = res.msg.orEmpty()
                    pageCallbacks.emitSuccess(res.data)
                } else {
                    // Any other failure, or an expired template with no results, is rethrown and
                    // reaches emitError through exHandler.
                    throw ApiException(res.code, res.msg)
                }
            } else {
                pageCallbacks.requestTag = null
                pageCallbacks.emitSuccess(res.data)
            }
        }
    }

    /**
     * Errors from the request are handed to emitError by the onError block given to
     * safeApiCallSimple; exHandler only covers exceptions that escape it.
     */
    fun getRightAwayCoupon(sendChannelId: String, lifecycleOwner: LifecycleOwner? = null, couponNums: List<CouponNumModel>, couponSourceModel: CouponSourceModel? = null, riskModel: RiskModel? = null, callback: PageCallbacks<CouponTemplateResults>.() -> Unit) {
        val pageCallbacks = PageCallbacks<CouponTemplateResults>().also(callback)
        if (lifecycleOwner != null && lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        val exHandler = CoroutineExceptionHandler { _, throwable -> pageCallbacks.emitError(throwable.toPageError()) }
        GlobalScope.launch(exHandler + Dispatchers.Main) {
            val res = safeApiCallSimple({
                onError {
                    pageCallbacks.emitError(it)
                    true
                }
            }) {
                requestRightAwayCouponData(couponNums, couponSourceModel, sendChannelId, riskModel)
            }

            // A null result means the call failed and its error was already emitted, so nothing
            // more is reported.
            if (res != null) {
                pageCallbacks.emitSuccess(res.data)
            }
        }
    }

    /**
     * Builds the same body fields as the request in getRightAwayCouponSimple: uid, store ids, a
     * couponSource map holding only the send channel, and the coupon numbers.
     */
    private suspend fun requestRightAwayCouponData(
        couponNumList: List<CouponNumModel>,
        couponSourceModel: CouponSourceModel?,
        sendChannel: String,
        riskModel: RiskModel?,
    ): DataResponse<CouponTemplateResults> =
        ApiServiceProvider.getApiService().receiveCoupon(JsonRequestBody.Builder().apply {
            put("uid", LoginStorage.uid)
            put("geoStoreIds", AddressManager.storeIds)
            put("couponSource", mapOf("sendChannel" to sendChannel))
            put("couponNums", couponNumList)
        }.toRequestBody())

    /**
     * Uses the same error and success flow as getRightAwayCoupon, applied to the cart coupon list
     * endpoint.
     */
    fun getCartCouponData(lifecycleOwner: LifecycleOwner?, floorId: Int, areaBlockId: Long, scene: String, sceneType: Int, products: MutableList<CouponProductModel>, selectedCoupons: MutableList<SelectedCouponModel>, callback: PageCallbacks<CartGoodsCouponItem>.() -> Unit) {
        val pageCallbacks = PageCallbacks<CartGoodsCouponItem>().also(callback)
        if (lifecycleOwner != null && lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        val exHandler = CoroutineExceptionHandler { _, throwable -> pageCallbacks.emitError(throwable.toPageError()) }
        GlobalScope.launch(exHandler + Dispatchers.Main) {
            val res = safeApiCallSimple({
                onError {
                    pageCallbacks.emitError(it)
                    true
                }
            }) {
                requestCartCouponDataAsync(floorId, areaBlockId, scene, sceneType, products, selectedCoupons)
            }

            if (res != null) {
                pageCallbacks.emitSuccess(res.data)
            }
        }
    }

    private suspend fun requestCartCouponDataAsync(floorId: Int, areaBlockId: Long, scene: String, sceneType: Int, couponProductList: MutableList<CouponProductModel>, selectedCouponModelList: MutableList<SelectedCouponModel>): DataResponse<CartGoodsCouponItem> =
        ApiServiceProvider.getApiService().getCartCouponList(JsonRequestBody.Builder().apply {
            put("floorId", floorId)
            put("uid", LoginStorage.uid)
            put("areaBlockId", areaBlockId)
            put("scene", scene)
            // channelType is always sent as 1, whatever the caller passes.
            put("channelType", 1)
            put("sceneType", sceneType)
            put("products", couponProductList)
            put("selectedCoupons", selectedCouponModelList)
        }.toRequestBody())
}
