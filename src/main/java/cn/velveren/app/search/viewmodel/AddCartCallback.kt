/*
 * Shows add-to-cart failures as toasts: the network_error resource on a network failure, otherwise
 * the server message, ignoring its code.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

internal class AddCartCallback : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }

    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
