/*
 * Holds one payment's parameters, defaulting to the WeChat channel with empty strings, and maps
 * them into the WeChat-specific info type.
 */
package cn.velveren.app.manager.pay.model

import cn.velveren.app.manager.pay.PayChannel

data class PayInfo(
    val channel: PayChannel = PayChannel.WECHAT, val `package`: String = "", val paySign: String = "",
    //wechat
    val appid: String = "", val partnerid: String = "",
    val prepayid: String = "", val noncestr: String = "", val tradeType: String = "",
    val timestamp: String = "",
    var midas: String? = null
) {
    // convert to wechat pay info
    fun toWechat(): PayWechatInfo {
        // Argument order must match the PayWechatInfo constructor; channel and midas are not
        // carried over.
        return PayWechatInfo(`package`, appid, partnerid, prepayid, noncestr, timestamp, tradeType, paySign)
    }
}
