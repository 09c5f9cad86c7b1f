/*
 * Turns failures of the reason-type request into toasts: the fixed network-error string for
 * network trouble, the returned message otherwise.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

internal class RightsReasonTypeCallback : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }

    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
