/*
 * Connects the Midas SDK callback to a suspended coroutine: the response's result code selects a
 * PayState tagged MIDAS, and the waiting continuation is resumed with it.
 */
package cn.velveren.app.manager.pay.midas

import cn.velveren.app.manager.pay.PayType
import cn.velveren.app.manager.pay.model.PayState
import com.tencent.openmidas.api.IOpenMidasCallback
import com.tencent.openmidas.api.OpenMidasResponseInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MidasPayCallback(private val cont: CancellableContinuation<PayState>) :
    IOpenMidasCallback {
    override fun midasPayCallback(midasResponse: OpenMidasResponseInfo) {
        // Only -2 and 0 are singled out; any other code, for example 1 or -1, is reported as
        // PayError.
        when (midasResponse.resultCode) {
            -2 -> cont.resume(PayState.PayCancel(PayType.MIDAS)) // 取消支付
            0 -> cont.resume(PayState.PaySuccess(PayType.MIDAS)) // 支付成功
            else -> cont.resume(PayState.PayError(PayType.MIDAS)) // 支付失败（其他错误）
        }
    }
}
