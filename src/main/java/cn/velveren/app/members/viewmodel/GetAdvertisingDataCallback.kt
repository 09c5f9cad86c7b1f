/*
 * Reports failures of the advert query only through toasts. A network failure shows the generic
 * network-error message, business errors show the server message, and auth failure uses the
 * ErrorListener default.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 获取广告数据回调类
 */
class GetAdvertisingDataCallback : ErrorListener {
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
