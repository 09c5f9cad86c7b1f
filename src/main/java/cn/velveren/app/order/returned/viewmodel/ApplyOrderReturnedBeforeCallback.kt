/*
 * Error listener for the return-goods fetch: a network error shows the network_error string as a
 * toast, a server error shows its message, and both then run onFailure.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

class ApplyOrderReturnedBeforeCallback(
    private val onFailure: () -> Unit,
) : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
        onFailure()
    }

    override fun onError(errorCode: String, errorMsg: String) {
        TipsToast.showTips(errorMsg)
        onFailure()
    }
}
