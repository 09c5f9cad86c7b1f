/*
 * Shows user ID check failures as a toast, using a fixed network error string or the server's
 * message unchanged; the error code is ignored.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Defines the check user id error callback.
 */
internal class CheckUserIdErrorCallback : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }
    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
