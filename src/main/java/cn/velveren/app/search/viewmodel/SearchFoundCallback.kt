/*
 * Shows hot-word query failures as toasts: the network_error text, resolved through CodeUtil
 * first, or else the server message, ignoring its code.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

internal class SearchFoundCallback : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
    }

    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
