/*
 * Runs WeChat Pay through the WeChat OpenSDK. init creates an IWXAPI, setPayInfo converts PayInfo
 * into PayWechatInfo, and pay sends a PayReq built from those fields, then suspends. The outcome
 * arrives later through onSuccess, onError or onCancel. These invoke callbacks that payWithWechat
 * stored, and each callback resumes the waiting coroutine with a PayState. setPayInfo must come
 * before pay, because params is lateinit and reading it while unset throws
 * UninitializedPropertyAccessException.
 */
package cn.velveren.app.manager.pay.wechat

import android.content.Context
import cn.velveren.app.manager.pay.PayManager
import cn.velveren.app.manager.pay.PayType
import cn.velveren.app.manager.pay.channel.PayChannel
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.manager.pay.model.PayWechatInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class WechatPayChannel(private val context: Context) : PayChannel {
    private lateinit var params: PayWechatInfo
    private lateinit var wxApi: IWXAPI
    var registered = false
    /**
     * These three callbacks are assigned by payWithWechat only after a request is sent, and each
     * one resumes the pending pay call with its matching PayState.
     */
    private var successCallback: ((Boolean) -> Unit)? = null
    private var errorCallback: ((Exception) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    override fun init() {
        wxApi = WXAPIFactory.createWXAPI(context, PayManager.getWeChatAppId(), false)
    }

    override fun setPayInfo(params: PayInfo) {
        this.params = params.toWechat()
    }

    fun getPayType() : PayType {
        return PayType.WECHAT
    }

    /**
     * onSuccess, onError and onCancel carry the outcome to the suspended coroutine; before any
     * request has been sent the callbacks are null and these calls do nothing.
     */
    fun onSuccess() {
        successCallback?.invoke(true)
    }

    fun onError() {
        errorCallback?.invoke(RuntimeException())
    }

    fun onCancel() {
        cancelCallback?.invoke()
    }

    private suspend fun payWithWechat(
        appId: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        sign: String,
        packageValue: String
    ): PayState {
        return suspendCancellableCoroutine { cont ->
            val sent = sendRequest(appId, packageValue, partnerId, prepayId, nonceStr, timeStamp, sign)
            // When sendReq reports false, the coroutine resumes with PayError immediately instead
            // of waiting for a callback.
            if (sent) {

                cancelCallback = { cont.resume(PayState.PayCancel(PayType.WECHAT)) }
                successCallback = { cont.resume(PayState.PaySuccess(PayType.WECHAT)) }
                errorCallback = { cont.resume(PayState.PayError(PayType.WECHAT)) }

            } else {
                cont.resume(PayState.PayError(PayType.WECHAT))
            }
        }
    }

    override suspend fun pay(orderInfo: String): PayState {
        val appId = params.appId
        val partnerId = params.partnerId
        val prepayId = params.prepayId
        val nonceStr = params.nonceStr
        val timeStamp = params.timeStamp
        val sign = params.sign
        val packageValue = params.packageValue
        return payWithWechat(
            appId,
            partnerId,
            prepayId,
            nonceStr,
            timeStamp,
            sign,
            packageValue
        )
    }

    private fun sendRequest(
        appId: String,
        packageValue: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        sign: String
    ): Boolean {

        // A fresh IWXAPI is created for the appId carried in the order data, separate from the
        // wxApi built in init.
        val api = WXAPIFactory.createWXAPI(context, appId, false)

        val payReq = PayReq()
        payReq.packageValue = packageValue
        payReq.appId = appId
        payReq.partnerId = partnerId
        payReq.prepayId = prepayId
        payReq.nonceStr = nonceStr
        payReq.timeStamp = timeStamp
        payReq.sign = sign

        // The Boolean returned here decides in payWithWechat whether to wait for a callback or to
        // fail at once.
        return api.sendReq(payReq)
    }
}
