/*
 * Handles failures of the membership purchase call without touching view state. Auth failure uses
 * the ErrorListener default, a network failure shows the generic network-error toast, and business
 * errors toast the server message.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 购买会员回调类
 */
class BuyMemberCallback : ErrorListener {
    /**
     * 登录失效回调
     */
    override fun onAuthFail() {
        super.onAuthFail()
    }

    /**
     * 网络错误
     */
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }

    /**
     * 业务错误
     * @param code 错误码
     * @param msg 错误消息
     */
    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}
