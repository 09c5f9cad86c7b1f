/*
 * Error listener that only shows toasts: the network_error string on a network failure, and the
 * server's message on any other error.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

class CancelRightsCallback : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        TipsToast.showTips(errorMsg)
    }
}
