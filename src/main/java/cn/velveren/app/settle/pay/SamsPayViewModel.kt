/*
 * Runs checkout payment from a view model: commitPay submits a new order and then pays it, and
 * againPay fetches pay info for an existing order and pays it. Both report the outcome to
 * analytics. Each one builds or fetches its data on the IO dispatcher inside a safeLaunch
 * coroutine, hands the pay info to PayManager and waits for a PayState. Success sends a server
 * notify, calls completeFetch on the page and runs the success callback; a cancel or any other
 * state becomes an ApiException with code -1 that goes down the onError path. The shared
 * settleParams must be assigned before either entry point runs, because the request body, the page
 * view and the analytics sub-orders all read it.
 */
package cn.velveren.app.settle.pay

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.json.GsonHolder
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.config.AppConfig
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.dataReport.EmptyOuterService
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.ActivityStack
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.SelfPickupCommitInfo
import cn.velveren.app.settle.model.SettlePayResultEntity
import cn.velveren.app.settle.model.SimpleGoods
import cn.velveren.app.settle.util.buildAddressParams
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.PayInfoUtils
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.getPageTitle
import com.tencent.srmsdk.logutil.LogUtil
import javax.security.auth.login.LoginException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SamsPayViewModel : BaseViewModel() {
    /**
     * Holds the order parameters, the page view used for loading state and the goods used for
     * analytics. It is lateinit, so reading it before assignment throws. commitPay reads it while
     * building the body, before its coroutine starts, so that throw is not routed to onError.
     */
    lateinit var settleParams: SettlePayPresenter.PayParams//下单必须参数

    /**
     * Set from every commit response that carries data, including ones whose isSuccess is false,
     * so the number of a rejected or unpaid order stays available. Within this class it is cleared
     * only after againPay finishes a successful payment.
     */
    var pendingOrderNo: String? = null

    /**
     * Builds the body on the calling thread, then launches the commit and the payment. block
     * receives the order number only after payment succeeds and the reports are sent. onOrderNo
     * gets the number before the payment screen opens and gets null once pay returns.
     */
    fun commitPay(
        context: Context,
        uid: String,
        addressId: Long?,
        cartDeliveryType: Int,
        floorId: Int,
        couponList: List<CouponEntity>,
        goodsList: List<SimpleGoods>,
        amount: Int,
        currency: String,
        invoiceId: Int?,
        orderType: Int,
        payMethodId: String,
        channel: String,
        payType: Int,
        purchaserId: String?,
        purchaserName: String?,
        remark: String,
        shortageId: Int,
        cardNo: String?,
        password: String?,
        shortageRemark: String,
        info: SelfPickupCommitInfo?,
        block: (String) -> Unit,
        onError: ((PageState.Error) -> Unit)?,
        onOrderNo: ((String?) -> Unit)?,
    ) {
        val body = buildCommitRequestBody(
            cartDeliveryType = cartDeliveryType,
            cardNo = cardNo,
            password = password,
            purchaserId = purchaserId,
            purchaserName = purchaserName,
            info = info,
            invoiceId = invoiceId,
            goodsList = goodsList,
            uid = uid,
            floorId = floorId,
            couponList = couponList,
            currency = currency,
            addressId = addressId,
            amount = amount,
            orderType = orderType,
            payMethodId = payMethodId,
            channel = channel,
            payType = payType,
            remark = remark,
            shortageId = shortageId,
            shortageDesc = shortageRemark
        )
        // Any exception in the block lands here, including the AUTH_FAIL LoginException and the -1
        // ApiException for a payment that did not succeed. It is converted to a PageError, and
        // then the page leaves its loading state.
        viewModelScope.safeLaunch(onError = {
            onError?.invoke(ErrorConverter.toPageError(it))
            settleParams.baseView?.showContent()
        }) {
            settleParams.baseView?.showLoading()
            val result = withContext(Dispatchers.IO) {
                val response = ApiServiceProvider.apiService.commitPay(body)
                if (!response.success) {
                    // An AUTH_FAIL code raises a LoginException with no message; any other failure
                    // carries the server code and msg.
                    throw if (response.code == "AUTH_FAIL") LoginException() else ApiException(
                        response.code,
                        response.msg
                    )
                }
                // apply returns response.data itself, so result is the commit payload.
                // pendingOrderNo is recorded before the isSuccess check, so an order that was
                // created but rejected is still remembered.
                response.data.apply {
                    pendingOrderNo = orderNo
                    if (!isSuccess) {
                        // The order number is attached as the orderNo param only when it is
                        // non-empty.
                        throw ApiException(failCode, failReason.orEmpty()).also { apiException ->
                            if (!TextUtils.isEmpty(orderNo)) {
                                apiException.withParam("orderNo", orderNo)
                            }
                        }
                    }
                }
            }

            // The caller gets the order number before payment starts and null right after pay
            // returns, whatever the PayState is.
            onOrderNo?.invoke(result.orderNo)
            result.payInfo
                .let { PayManager.getInstance().dispatch(it?.info(channel), ActivityStack.top) } // dispatch 放在主线程执行
                .pay(LoginStorage.uid2)
                .also { onOrderNo?.invoke(null) }
                .let {
                    // payNotify is declared to return Unit, which is non-null, so only PaySuccess
                    // skips the elvis below; a cancel and every other state yield null and end in
                    // the -1 ApiException. For a cancel on order X, a cancel_pay report and then a
                    // give_order report are both sent before the throw.
                    when (it) {
                        is PayState.PaySuccess -> payNotify(result)
                        is PayState.PayCancel -> {
                            val subList = buildSubOrders(result.orderNo, result)
                            reportCancelPay(context, result.orderNo, subList)
                            null
                        }

                        else -> null
                    }
                } ?: throw ApiException("-1","").apply {
                // With an empty order number the exception gets no orderNo param and no give_order
                // report is sent.
                if(!TextUtils.isEmpty(result.orderNo)){
                    withParam("orderNo", result.orderNo)
                    val subList = buildSubOrders(result.orderNo, result)
                    reportGiveOrder(context, result.orderNo, subList)
                }
            }

            // Reached only on PaySuccess; the loading state ends here, before the reports and the
            // callback run.
            settleParams.baseView?.completeFetch()

            // Sends a give_order report followed by a pay report for the same order.
            reportPaySuccess(context,result,result.orderNo)

            block(result.orderNo)
        }
    }

    /**
     * Pays an order that already exists. Pay info comes from PayInfoUtils, with amount widened to
     * Long, and the flow after that matches commitPay. The differences are that onOrderNo receives
     * the given orderNo and that pendingOrderNo is cleared on success.
     */
    fun againPay(
        context: Context,
        subSaasId: String,
        channel: String,
        orderNo: String,
        amount: Int,
        storeId: String,
        tier: String?,
        source: String?,
        onSuccess: (String) -> Unit,
        onError: ((PageState.Error) -> Unit)?,
        onOrderNo: ((String?) -> Unit)?,
    ) {
        // Unlike commitPay, the page returns to content before onError is called.
        viewModelScope.safeLaunch(onError = {
            settleParams.baseView?.showContent()
            onError?.invoke(ErrorConverter.toPageError(it))
        }) {
            settleParams.baseView?.showLoading()
            val payResultEntity = withContext(Dispatchers.IO) {
                PayInfoUtils.payInfoResult(
                    subSaasId,
                    channel,
                    orderNo,
                    amount.toLong(),
                    storeId,
                    tier,
                    source
                )
            }

            onOrderNo?.invoke(orderNo)
            payResultEntity.payInfo
                .let { PayManager.getInstance().dispatch(it?.info(channel), ActivityStack.top) } // dispatch 放在主线程执行
                .pay(LoginStorage.uid2)
                .also { onOrderNo?.invoke(null) }
                .let {
                    when (it) {
                        is PayState.PaySuccess -> payNotify(payResultEntity)
                        is PayState.PayCancel -> {
                            val subList = buildSubOrders(orderNo, payResultEntity)
                            reportCancelPay(context, orderNo, subList)
                            null
                        }
                        else -> null
                    }
                } ?: throw ApiException("-1","").apply {
                if(!TextUtils.isEmpty(orderNo)){
                    withParam("orderNo", orderNo)
                    val subList = buildSubOrders(orderNo, payResultEntity)
                    reportGiveOrder(context, orderNo, subList)
                }
            }

            // Cleared only after payment succeeds, so a retry that is cancelled or fails leaves
            // the pending order number in place.
            pendingOrderNo = null
            settleParams.baseView?.completeFetch()

            reportPaySuccess(context,payResultEntity,orderNo)

            onSuccess(orderNo)
        }
    }

    /**
     * Builds the sub-orders once and sends give_order first, then a pay report with the same list.
     * An exception while the pay report is built or sent is logged and does not reach the payment
     * flow. order_time and pay_time come from two separate clock reads.
     */
    private fun reportPaySuccess(context: Context, payResultEntity: SettlePayResultEntity, orderId: String){
        val subOrders = buildSubOrders(orderId, payResultEntity)
        reportGiveOrder(context, orderId, subOrders)
        try {
            val pageName = context.javaClass.simpleName
            var builder = DataReport.ReportBuilder(VelverenApplication.appContext())
                .setType("custom_order")
                .setPageName(pageName)
                .setPageTitle(getPageTitle(pageName, context))
                .putParam("order", mapOf("order_id" to orderId,"order_time" to System.currentTimeMillis(),
                    "order_status" to "pay", "pay_time" to System.currentTimeMillis()))
                .putParam("sub_orders", subOrders)
            builder.send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-SamsPayViewModel-Error", e)
        }
    }

    /**
     * Tags each report with the concrete class name of context, so the same call from different
     * screens is reported under different page names. Any exception while building or sending the
     * report is logged and swallowed.
     */
    private fun reportGiveOrder(context: Context, orderId: String, subOrders: ArrayList<Any>) {
        try {
            val pageName = context.javaClass.simpleName
            var builder = DataReport.ReportBuilder(VelverenApplication.appContext())
                .setType("custom_order")
                .setPageName(pageName)
                .setPageTitle(getPageTitle(pageName, context))
                .putParam("order", mapOf("order_id" to orderId,"order_time" to System.currentTimeMillis(),
                    "order_status" to "give_order"))
                .putParam("sub_orders", subOrders)
            builder.send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-SamsPayViewModel-Error", e)
        }
    }
    /**
     * Same shape as reportGiveOrder, but with status cancel_pay and a cancel_pay_time taken from a
     * second clock read.
     */
    private fun reportCancelPay(context: Context, orderId: String, subOrders: ArrayList<Any>) {
        try {
            val pageName = context.javaClass.simpleName
            var builder = DataReport.ReportBuilder(VelverenApplication.appContext())
                .setType("custom_order")
                .setPageName(pageName)
                .setPageTitle(getPageTitle(pageName, context))
                .putParam("order", mapOf("order_id" to orderId,"order_time" to System.currentTimeMillis(),
                    "cancel_pay_time" to System.currentTimeMillis(),
                    "order_status" to "cancel_pay"))
                .putParam("sub_orders", subOrders)
            builder.send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-SamsPayViewModel-Error", e)
        }
    }
    /**
     * Builds one entry per item in settleParams.goodsList, not per item in the goods passed to
     * commitPay. Every entry shares the same sub_order_id and carries the whole payAmount as both
     * order_amt and pay_amt: with two goods and a payAmount of 500, each of the two entries
     * reports 500.
     */
    private fun buildSubOrders(orderId: String,payResultEntity: SettlePayResultEntity): ArrayList<Any> {
        var subList: ArrayList<Any> = ArrayList()
        // The store is found by comparing storeId with settleParams.amount; when none matches,
        // shipping_shop_name is empty for every item.
        val item = AddressManager.getDoorData().storeList.firstOrNull { it.storeId == settleParams.amount }

        settleParams.goodsList.forEach {
            val outerService = DataReport.getOuterService(it.spuId)
            var storeName = item?.storeName ?: ""
            // A skuId of 0 or -1 falls back to spuId, so an item with skuId 0 and spuId 123
            // reports sku_id 123.
            var map = mutableMapOf<String, Any>(
                "sub_order_id" to orderId,
                "order_amt" to payResultEntity.payAmount,
                "pay_amt" to payResultEntity.payAmount,
                "sku" to mapOf(
                    "sku_id" to if(it.skuId == 0L || it.skuId == -1L) it.spuId else it.skuId,
                    "sku_name" to it.goodName
                ),
                "spu" to mapOf(
                    "spu_id" to it.spuId,
                    "spu_name" to it.goodName
                ),
                "shipping_shop" to mapOf(
                    "shipping_shop_id" to it.storeId,
                    "shipping_shop_name" to storeName
                )
            )
            val mapChan = mutableMapOf<String, Any>()
            // sku_chan is added only when DataReport returns a real outer service for this spu,
            // and its outer_service value is a one-element array.
            if(outerService !is EmptyOuterService){
                mapChan["outer_service"] = arrayOf(mapOf(
                    "service_type" to outerService.service_type,
                    "scene_id" to outerService.scene_id,
                    "algid" to outerService.algid,
                    "query" to outerService.query,
                    "request_id" to outerService.request_id,
                    "search_id" to outerService.search_id,
                    "position_id" to outerService.position_id,
                    "page" to outerService.page
                ))
                map["sku_chan"] = mapChan
            }
            subList.add(map)
        }
        return subList
    }

    /**
     * Returns the serialized commit body. Optional blocks are written only when their source is
     * present. deliveryInfoVO and storeInfo always appear, as empty maps when
     * settleParams.storeRequestInfo is null.
     */
    private fun buildCommitRequestBody(
        cartDeliveryType: Int,
        cardNo: String?,
        password: String?,
        purchaserId: String?,
        purchaserName: String?,
        info: SelfPickupCommitInfo?,
        invoiceId: Int?,
        goodsList: List<SimpleGoods>,
        uid: String,
        floorId: Int,
        couponList: List<CouponEntity>,
        currency: String,
        addressId: Long?,
        amount: Int,
        orderType: Int,
        payMethodId: String,
        channel: String,
        payType: Int,
        remark: String,
        shortageId: Int,
        shortageDesc: String,
    ) = JsonRequestBody.Builder().apply {
      // Purchaser fields are sent only for floorId 2, and each one only when it is non-null.
      if(floorId ==2){
          purchaserId?.let { put2("purchaserId", it) }
          purchaserName?.let { put2("purchaserName",it) }
      }
      // TextUtils.isEmpty is true for null, so once this check passes the !! below cannot throw. A
      // card number with no password sends no shoppingCard.
      if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(password)) {
            beginObject("shoppingCard")
            put2("cardNo", cardNo!!)
            put2("password", password!!)
            endObject()
        }
        // pair supplies the start and end of the expected arrival window.
        settleParams.pair?.let {
            beginObject("settleDeliveryInfo")
            put2("deliveryType", settleParams.goodsType)
            put2("expectArrivalTime", it.first)
            put2("expectArrivalEndTime", it.second)
            endObject()
        }
        // The invoice block is keyed on traceId. saasId must then be non-null or the !! throws,
        // while the tax number and email are optional.
        if (settleParams.traceId != null) {
            beginObject("invoiceInfo")
            put2("titleType", settleParams.traceId!!)
            put2("buyerName", settleParams.saasId!!)
            if (!TextUtils.isEmpty(settleParams.authCode)) {
                put2("buyerTaxNo", settleParams.authCode!!)
            }
            if (!TextUtils.isEmpty(settleParams.bizToken)) {
                put2("email", settleParams.bizToken.orEmpty())
            }
            endObject()
        }
        // appId is added only for the wechat channel.
        if(channel == "wechat"){
            put2("appId", AppConfig.wechatAppId)
        }
        info?.let { put2("selfPickupInfo", it) }
        invoiceId?.let { put2("invoiceId", it) }
        val deliveryInfoVO = settleParams.storeRequestInfo?.let {
            mapOf(
                "deliveryModeId" to it.deliveryModeId,
                "storeDeliveryTemplateId" to it.storeDeliveryTemplateId,
                "storeType" to it.storeType,
            )
        }
        val storeInfo = settleParams.storeRequestInfo?.let {
            mapOf(
                "areaBlockId" to it.areaBlockId,
                "storeId" to it.storeId,
                "storeType" to it.storeType,
            )
        }
        // Each coupon is sent with storeId taken from settleParams.amount, the same value
        // buildSubOrders uses to find the store.
        val coupon = couponList.map {
            mapOf("promotionId" to it.promotionId, "storeId" to settleParams.amount)
        }


        // Reads settleParams.payType, not the payType argument. When the check passes and merged
        // report params exist, their JSON is written into componentPath of every goods item before
        // goodsList is put below. This changes the caller's own objects.
        if (settleParams.scene == 1
            && settleParams.payType == 10
        ) {
            val reportParams = CategoryActivity.getMergedReportParams()
            if (reportParams.isNotEmpty()) {
                val componentPath = GsonHolder.gson.toJson(reportParams)
                goodsList.forEach {
                    //上报埋点所需参数
                    it.componentPath = componentPath
                }
            }
        }

        // homeAddressVO is sent only for floorId 11.
        if (floorId == 11)
            put2("homeAddressVO", buildAddressParams())
        put2("uid", uid)

        put2("tradeType", "APP")
        put2("deliveryInfoVO", deliveryInfoVO.orEmpty())
        put2("storeInfo", storeInfo.orEmpty())
        put2("cartDeliveryType", cartDeliveryType)
        put2("couponList", coupon)
        put2("goodsList", goodsList)
        put2("currency", currency)
        put2("floorId", floorId)
        put2("amount", amount)
        put2("orderType", orderType)
        put2("payMethodId", payMethodId)
        put2("channel", channel)
        put2("isSelfPickup", info != null) // 是否上门自取
        put2("payType", payType)
        put2("remark", remark) // 填单备注
        put2("shortageId", shortageId)
        put2("shortageDesc", shortageDesc)
        // When addressId is absent the key is left out entirely, not sent as null.
        addressId?.let { put2("addressId", it) }
    }.build().toRequestBody()

    /**
     * Returns Unit on every path, which commitPay and againPay rely on to treat PaySuccess as
     * non-null. The notify is skipped when there is no interactId. Any Throwable, network failures
     * included, is logged, so a failed notify never fails a completed payment.
     */
    private suspend fun payNotify(payResultEntity: SettlePayResultEntity): Unit = withContext(Dispatchers.IO) {
        try {
            if (!TextUtils.isEmpty(payResultEntity.interactId)) {
                val body = JsonRequestBody.Builder().run {
                    put2("interactId", payResultEntity.interactId.orEmpty())
                    toRequestBody()
                }
                ApiServiceProvider.apiService.appPayNotify(body)
            }
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
        }
    }
}
