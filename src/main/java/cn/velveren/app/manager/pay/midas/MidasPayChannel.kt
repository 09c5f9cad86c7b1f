/*
 * Runs Midas payments through OpenMidasPayAPI. initSdk chooses the environment, offer id and zone
 * from testMode and zoneId. setPayInfo keeps the token from PayInfo, and pay hands that token and
 * the activity to the SDK, then suspends until MidasPayCallback resumes it with a PayState.
 * activity must be assigned before pay is called.
 */
package cn.velveren.app.manager.pay.midas

import android.app.Activity
import android.text.TextUtils
import cn.velveren.app.manager.pay.PayType
import cn.velveren.app.manager.pay.channel.PayChannel
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.model.PayState
import com.tencent.openmidas.api.OpenMidasPayAPI
import kotlinx.coroutines.suspendCancellableCoroutine

class MidasPayChannel : PayChannel {
    var activity: Activity? = null
    private var midas: String? = null
    private var testMode: Boolean = false

    fun initSdk(activity: Activity, testMode: Boolean, zoneId: String?) {
        this.testMode = testMode
        val env = if (testMode) {
            "test"
        } else {
            "release"
        }
        OpenMidasPayAPI.initialize(
            activity,
            if (testMode) "YOUR_TEST_OFFER_ID" else "YOUR_RELEASE_OFFER_ID",
            if (TextUtils.isEmpty(zoneId)) "6000001" else zoneId,
            env
        )
    }

    override fun setPayInfo(params: PayInfo) {
        midas = params.midas
    }

    // orderInfo is not forwarded to the Midas SDK
    suspend fun payWithMidas(midasToken: String, orderInfo: String): PayState {
        // With no activity the SDK is never called and the result is an immediate PayError.
        val _activity = activity ?: return PayState.PayError(PayType.MIDAS)
        return suspendCancellableCoroutine { cont ->
            OpenMidasPayAPI.pay(_activity, midasToken, MidasPayCallback(cont), "")
        }
    }

    override suspend fun pay(orderInfo: String): PayState {
        // If setPayInfo has not been called, an empty token is passed on.
        return payWithMidas(midas ?: "", orderInfo)
    }

    /**
     * All SDK setup happens in initSdk, which needs an Activity, so init does nothing.
     */
    override fun init() {}
}
