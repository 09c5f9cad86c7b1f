/*
 * Wraps the cart's network calls in a singleton: adding goods, merging a visitor's cart into the
 * user's cart, fetching goods for a promotion, fetching recommendations and fetching the total
 * goods count. Each public entry point first fills a PageCallbacks object from the caller's
 * lambda, then launches a GlobalScope coroutine on Main with its own exception handler. Inside,
 * the request runs on IO, and an unsuccessful response becomes an ApiException. Every throwable
 * goes through SafeApiCallBlock to the callback's emitError, and success is emitted only for
 * non-null data. Two values are shared through the key-value store: the visitor id, saved from the
 * first add-to-cart response that carries one, and the cached cart count, written after each
 * successful count fetch and pushed to CartNumberManager.
 */
package cn.velveren.app.cart.views

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.model.CartAddGoodsListInfo
import cn.velveren.app.cart.model.CartAddSuccessModel
import cn.velveren.app.cart.model.CartRecommendModel
import cn.velveren.app.cart.model.ClearInvalidGoodsItem
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.coupon.model.CouponSellGoodsItem
import cn.velveren.app.event.AddGoodsToCartEvent
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorHandler
import cn.velveren.app.network.ErrorListenerAdapter
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.PageCallbacks
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.login.session.LoginStorage
import com.tencent.srmsdk.storage.MmkvStorage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Cart business class
 */
object CartManager {

    /**
     * Returns the stored visitor id, or an empty string when none has been saved. An empty result
     * is what lets addCartBody store the id from its response.
     */
    fun getVisitorId(): String{
        return MmkvStorage.mmkv.getString("visitor_id", "") ?: ""
    }

    /**
     * Only addCartBody calls this, and only while no visitor id is stored, so the first id the
     * server returns is the one kept.
     */
    private fun saveVisitorId(visitorId : String){
        MmkvStorage.mmkv.encode("visitor_id",visitorId)
    }

    fun getCartNum(): Int{
        // The count is written and read back as a Long, then narrowed to Int; a missing
        // key reads as 0.
        return MmkvStorage.mmkv.decodeLong("shop_cart_cache_num",0L).toInt()
    }

    /**
     * Persists the count and posts it to CartNumberManager so observers see it. Only
     * totalGoodsNumBody calls this, after a successful count fetch.
     */
    private fun saveCartNum(num: Int){
        MmkvStorage.mmkv.encode("shop_cart_cache_num",num.toLong())
        CartNumberManager.postValue(num)
    }

    /**
     * Add to cart
     */
    fun addCart(
        lifecycleOwner: LifecycleOwner?,
        cartGoodsInfoList: List<CartAddGoodsItem>,
        callback: PageCallbacks<CartAddSuccessModel>.() -> Unit) {
        val callbackData = PageCallbacks<CartAddSuccessModel>()
        // The caller's lambda registers its listeners on callbackData before anything is launched,
        // so no emission can reach an unconfigured callback.
        callback(callbackData)
        // A destroyed owner stops the call before launch. A null owner never does: the safe-call
        // chain yields null, which is not equal to DESTROYED.
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        val exceptionHandler = CartAddExceptionHandler(callbackData)
        // Because this is GlobalScope, a later destruction of the owner does not cancel the
        // coroutine. The handler converts any throwable that escapes the body into a page error.
        GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
            addCartBody(cartGoodsInfoList, callbackData)
        }
    }

    /**
     * Builds the request from uid, the goods and the stored visitor id on IO. An auth token
     * selects addCartGoods, and its absence selects addVisitorCartGoods.
     */
    private suspend fun addCartBody(
        cartGoodsInfoList: List<CartAddGoodsItem>,
        callback: PageCallbacks<CartAddSuccessModel>
    ) {
        // Any error reported to this handler is forwarded to the page callback's emitError.
        val errorHandler = ErrorHandler()
            .apply { handler = { error -> callback.emitError(error); true } }
        val errorListenerAdapter = ErrorListenerAdapter(errorHandler)
        // A failed request is reported through the error listener and yields null
        val data = try {
            val response = withContext(Dispatchers.IO) {
                val cartList = CartAddGoodsListInfo(
                    LoginStorage.uid2,
                    cartGoodsInfoList,
                    getVisitorId()
                )
                if (!LoginStorage.authToken2.isNullOrEmpty())
                    ApiServiceProvider.apiService.addCartGoods(cartList)
                else
                    ApiServiceProvider.apiService.addVisitorCartGoods(cartList)
            }
            // A response fails only when success is false and code is not "0". For example,
            // success=false with code "0" is still treated as data and reaches emitSuccess.
            if (!response.success && response.code != "0") {
                throw ApiException(response.code, response.msg)
            }
            response
        }catch (e: Throwable){
            // The error is reported on Main so emitError runs on the main thread. The catch then
            // yields null, which skips the success branch.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListenerAdapter).invokeOn()
            }
            null
        }
        if (data != null) {
            // The visitor id is saved only while none is stored, so later responses never replace
            // it. A null visitorId in the response saves nothing.
            if (getVisitorId().isEmpty()) {
                data.data.visitorId?.let { saveVisitorId(it) }
            }
            callback.emitSuccess(data.data)
        }
    }

    /**
     * Handles throwables that escape the try block, for example one thrown from emitSuccess, and
     * reports them through ErrorConverter as a page error.
     */
    class CartAddExceptionHandler(private val callback: PageCallbacks<CartAddSuccessModel>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }

    /**
     * Merges the visitor's cart goods into the user's cart
     */
    fun cartMergeVisitorGoods(
        lifecycleOwner: LifecycleOwner? = null,
        callback: PageCallbacks<ClearInvalidGoodsItem>.() -> Unit
    ) {
        val callbackData = PageCallbacks<ClearInvalidGoodsItem>()
        callback(callbackData)
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        val exceptionHandler = ClearInvalidExceptionHandler(callbackData)
        GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
            mergeVisitorGoodsBody(callbackData)
        }
    }

    /**
     * Sends uid, the stored visitor id and the device type "android" as a JSON body. On success
     * the server's data is emitted unchanged.
     */
    private suspend fun mergeVisitorGoodsBody(callback: PageCallbacks<ClearInvalidGoodsItem>) {
        val errorHandler = ErrorHandler()
            .apply { handler = { error -> callback.emitError(error); true } }
        val errorListenerAdapter = ErrorListenerAdapter(errorHandler)
        val data = try {
            val response = withContext(Dispatchers.IO) {
                JsonRequestBody.Builder()
                    .put("uid", LoginStorage.uid2)
                    .put("visitorId", getVisitorId())
                    .put("deviceType", "android")
                    .toRequestBody()
                    .run {
                        ApiServiceProvider.apiService.mergeVisitorGoods(this@run)
                    }
            }
            if (!response.success && response.code != "0") {
                throw ApiException(response.code, response.msg)
            }
            response
        }catch (e: Throwable){
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListenerAdapter).invokeOn()
            }
            null
        }
        if (data != null) {
            callback.emitSuccess(data.data)
        }
    }

    /**
     * Same conversion as the add-to-cart handler, for the merge call's ClearInvalidGoodsItem
     * callback.
     */
    class ClearInvalidExceptionHandler(
        private val callback: PageCallbacks<ClearInvalidGoodsItem>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }


    /**
     * Obtain items for redemption
     */
    fun getApplyGoodsListData(
        promotionId: Long,
        pageSize: Int,
        latestOrder: String?=null,
        priceOrder: String?=null,
        pageNum: Int,
        maxPrice: Long ?= null,
        minPrice: Long ?= null,
        filterPromotion: Boolean ?= null,
        deliveryType: List<Int>? = null,
        keyWord: String? = "",
        callback: PageCallbacks<CouponSellGoodsItem>.() -> Unit
    ) {
        val callbackData = PageCallbacks<CouponSellGoodsItem>()
        callback(callbackData)
        // Only stores that pass isAllowedRequestStore are sent, each reduced to storeId, storeType
        // and areaBlockId. If none pass, storeInfo is an empty list.
        val allowedStores = AddressManager.getStoreRequestInfos().filter { it.isAllowedRequestStore()  }
        val storeInfo = allowedStores.map {
            mapOf<String, Any?>(
                "storeId" to it.storeId,
                "storeType" to it.storeType,
                "areaBlockId" to it.areaBlockId
            )
        }
        val builder = JsonRequestBody.Builder()
            .put("promotionId", promotionId)
            .put("storeInfo", storeInfo)
            .put("pageNum",pageNum)
            .put("useNew",true)
            .put("pageSize",pageSize)
        // Optional filters are put only when non-null, so an unset filter leaves its key out of
        // the body instead of sending null.
        latestOrder?.let { builder.put("latestOrder", it) }
        priceOrder?.let { builder.put("priceOrder", it) }
        deliveryType?.let { builder.put("deliveryType", it) }
        filterPromotion?.let { builder.put("filterPromotion", it) }
        maxPrice?.let { builder.put("maxPrice", it) }
        minPrice?.let { builder.put("minPrice", it) }
        // A blank keyword such as "  " is left out of the body, but keyWord is still passed on so
        // results can be tagged with it.
        if (!keyWord.isNullOrBlank()){
            builder.put("keyword", keyWord)
        }
        if (LoginStorage.isLoggedIn) {
            builder.put("userUid", LoginStorage.uid2)
        }
        // uid and uidType are chosen in order. A non-empty beacon device id gives type 3.
        // Otherwise a logged-out user, or one with an empty phone, gets DeviceId with type 9.
        // Otherwise the phone gives type 4. Example: logged in, phone set, beacon id null → phone
        // with uidType 4.
        val uid = BeaconManager.getDeviceId()
        if (!uid.isNullOrEmpty()){
            builder.put("uid", uid)
            builder.put("uidType", 3)
        }else if(!LoginStorage.isLoggedIn || LoginStorage.phone.isEmpty()){

            builder.put("uid", DeviceId.getDeviceId())
            builder.put("uidType",9)
        }else {
            builder.put("uid", LoginStorage.phone)
            builder.put("uidType",4)
        }
        val exceptionHandler = ApplyGoodsListExceptionHandler(callbackData)
        // The builder is filled on the calling thread; it is turned into a request body only
        // inside the coroutine, on IO.
        GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
            applyGoodsListBody(callbackData, builder, keyWord)
        }
    }

    /**
     * Posts the prepared builder to queryGoodsTicket and emits the result. The keyword is used
     * only to tag the returned goods.
     */
    private suspend fun applyGoodsListBody(
        callback: PageCallbacks<CouponSellGoodsItem>,
        builder: JsonRequestBody.Builder,
        keyWord: String?
    ) {
        val errorHandler = ErrorHandler()
            .apply { handler = { error -> callback.emitError(error); true } }
        val errorListenerAdapter = ErrorListenerAdapter(errorHandler)
        val data = try {
            val response = withContext(Dispatchers.IO) {
                builder.toRequestBody()
                    .run {
                        ApiServiceProvider.apiService.queryGoodsTicket(this@run)
                    }
            }
            if (!response.success && response.code != "0") {
                throw ApiException(response.code, response.msg)
            }
            response
        }catch (e: Throwable){
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListenerAdapter).invokeOn()
            }
            null
        }
        if (data != null) {
            // A passing response with null data still emits success: an empty item carrying the
            // response message. No separate emitMessage follows in this branch.
            if (data.data == null) {
                val item = CouponSellGoodsItem("", "", "", ArrayList(), "", ArrayList(), data.msg)
                item.msg = data.msg
                callback.emitSuccess(item)
            } else {//Add search keyword
                // Every returned goods item is tagged with the keyword, which may be null or
                // blank. The response message is emitted after success.
                data.data?.dataList?.forEach {
                    it.searchKeyword = keyWord
                }
                callback.emitSuccess(data.data!!)
                callback.emitMessage(data.msg)
            }
        }
    }

    /**
     * Same conversion as the other handlers, for the redeemable goods CouponSellGoodsItem
     * callback.
     */
    class ApplyGoodsListExceptionHandler(
        private val callback: PageCallbacks<CouponSellGoodsItem>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }

    /**
     * Obtain recommended products
     */
    fun getRecommendGoodsData(
        pageNum: Int,
        pageSize: Int,
        sceneId: Int,
        spuId: Long,
        storeId: Long,
        callback: PageCallbacks<CartRecommendModel>.() -> Unit) {
        // In Chinese, all stores are sent. Otherwise stores with storeType 8 are left out. Either
        // way each store is reduced to storeId and storeType, without the allowed-store filter
        // used for redeemable goods.
        val allowedStores = if (LanguageUtil.isChinese()) {
            AddressManager.getStoreRequestInfos().map {
                hashMapOf<String, Any>(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType,
                )
            }
        } else {
            AddressManager.getStoreRequestInfos().filter { it.storeType != 8L }.map {
                hashMapOf<String, Any>(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType,
                )
            }
        }
        // This entry point takes no lifecycle owner, so it is never skipped for a destroyed page.
        val callbackData = PageCallbacks<CartRecommendModel>()
        callback(callbackData)

        // The body, including the current address VO and store list, is built before launch. The
        // request therefore reflects state at call time, not at send time.
        val mBody = JsonRequestBody.Builder()
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
            .put("sceneId", sceneId)
            .put("uid", LoginStorage.uid2)
            .put("addressVO", AddressManager.getCurrentAddressVO())
            .put("spuId", spuId)
            .put("storeId", storeId)
            .put("storeInfoVOList", allowedStores)
            .toRequestBody()
        val exceptionHandler = RecommendGoodsExceptionHandler(callbackData)
        GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
            // The request flow is written inline here, not in a separate body function, but
            // follows the same steps: IO call, code check, error through SafeApiCallBlock, success
            // only for non-null data.
            val errorHandler = ErrorHandler()
                .apply { handler = { error -> callbackData.emitError(error); true } }
            val errorListenerAdapter = ErrorListenerAdapter(errorHandler)
            val data = try {
                val response = withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.getCartRecommendGoods(mBody)
                }
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
                response
            }catch (e: Throwable){
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, errorListenerAdapter).invokeOn()
                }
                null
            }
            if (data != null) {
                callbackData.emitSuccess(data.data)
            }
        }
    }

    /**
     * Same conversion as the other handlers, for the CartRecommendModel callback.
     */
    class RecommendGoodsExceptionHandler(
        private val callback: PageCallbacks<CartRecommendModel>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }

    /**
     * Requests the cart's total goods count and posts it as an AddGoodsToCartEvent
     */
    private suspend fun getCartTotalGoodsNum(
        uid: String,
        visitorId: String
    ): DataResponse<TotalGoodsNumItem> {
        // visitorId is added to the builder only when the user is not logged in; logged-in
        // requests carry uid alone.
        val builder = JsonRequestBody.Builder().put("uid", uid)
        if (!LoginStorage.isLoggedIn){
            builder.put("visitorId",visitorId).toRequestBody()
        }
        // This is called on IO from totalGoodsNumBody. The event is posted before the caller
        // checks success, so listeners receive the count even from a response that is later
        // treated as failed. A null data here throws inside the caller's try.
        val data = ApiServiceProvider.apiService.getCartTotalGoodsNum(builder.build().toRequestBody())
        EventBus.getDefault().post(AddGoodsToCartEvent(data.data.totalGoodsNum))
        return data
    }


    /**
     * Requests the visitor cart's total goods count and posts it as an AddGoodsToCartEvent
     */
    private suspend fun getVisitorTotalGoodsNum(
        uid: String,
        visitorId: String
    ): DataResponse<TotalGoodsNumItem> {
        // Same request shape as getCartTotalGoodsNum, with visitorId only while logged out, but
        // sent to the visitor count endpoint.
        val builder = JsonRequestBody.Builder().put("uid", uid)
        if (!LoginStorage.isLoggedIn){
            builder.put("visitorId",visitorId).toRequestBody()
        }
        // As with the user count, the event is posted here, before totalGoodsNumBody checks the
        // response code.
        val data = ApiServiceProvider.apiService.getVisitorTotalGoodsNum(builder.build().toRequestBody())
        EventBus.getDefault().post(AddGoodsToCartEvent(data.data.totalGoodsNum))
        return data
    }

    /**
     * Total number of goods in the cart
     */
    fun getTotalGoodsNum(
        lifecycleOwner: LifecycleOwner?,
        callback: PageCallbacks<TotalGoodsNumItem>.() -> Unit) {
        // uid is read before launch, so the request uses the uid at call time even if the login
        // state changes while it runs.
        val uid = LoginStorage.uid2
        val callbackData = PageCallbacks<TotalGoodsNumItem>()
        callback(callbackData)
        if (lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        // An auth token selects the user count endpoint. Without one, the visitor endpoint is
        // used. The two handler types convert errors the same way.
        if (!LoginStorage.authToken2.isNullOrEmpty()) {
            val exceptionHandler = TotalGoodsNumExceptionHandler(callbackData)
            GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
                totalGoodsNumBody(callbackData, uid, false)
            }
        } else {
            val exceptionHandler = VisitorTotalGoodsExceptionHandler(callbackData)
            GlobalScope.launch(exceptionHandler+Dispatchers.Main) {
                totalGoodsNumBody(callbackData, uid, true)
            }
        }
    }

    /**
     * Fetches the count through the visitor or user helper on IO. On success it caches the count,
     * then emits it.
     */
    private suspend fun totalGoodsNumBody(
        callback: PageCallbacks<TotalGoodsNumItem>, uid: String,
        isVisitor: Boolean
    ) {
        val errorHandler = ErrorHandler()
            .apply { handler = { error -> callback.emitError(error); true } }
        val errorListenerAdapter = ErrorListenerAdapter(errorHandler)
        val data = try {
            val response = withContext(Dispatchers.IO) {
                if (isVisitor)
                    getVisitorTotalGoodsNum(uid, getVisitorId())
                else
                    getCartTotalGoodsNum(uid, getVisitorId())
            }
            if (!response.success && response.code != "0") {
                throw ApiException(response.code, response.msg)
            }
            response
        }catch (e: Throwable){
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListenerAdapter).invokeOn()
            }
            null
        }
        if (data != null) {
            // The count is cached and posted to CartNumberManager before success is emitted, so
            // the store and its observers update first.
            saveCartNum(data.data.totalGoodsNum)
            callback.emitSuccess(data.data)
        }
    }

    /**
     * Reports throwables that escape the user count coroutine as a page error.
     */
    class TotalGoodsNumExceptionHandler(private val callback: PageCallbacks<TotalGoodsNumItem>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }

    /**
     * Reports throwables that escape the visitor count coroutine as a page error.
     */
    class VisitorTotalGoodsExceptionHandler(private val callback: PageCallbacks<TotalGoodsNumItem>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callback.emitError(ErrorConverter.toPageError(exception))
        }
    }

}
