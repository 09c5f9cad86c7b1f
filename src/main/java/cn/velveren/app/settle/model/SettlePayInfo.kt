/*
 * Payment parameters parsed by Gson, turned into a PayInfo for a given channel name.
 */
package cn.velveren.app.settle.model

import android.text.TextUtils
import cn.velveren.app.manager.pay.PayChannel
import cn.velveren.app.manager.pay.model.PayInfo
import com.google.gson.annotations.SerializedName

data class SettlePayInfo(
    val `package`: String,
    val paySign: String,
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val tradeType: String,
    val timestamp: String,
    @SerializedName("PayInfo") val midas: String?
) {
    fun info(channel: String): PayInfo {
        return PayInfo(
            if (!TextUtils.isEmpty(midas)) {
                PayChannel.MIDAS
            } else {
                PayChannel.fromChannel(channel)
            },
            `package`, paySign, appid, partnerid, prepayid, noncestr, tradeType, timestamp, midas ?: ""
        )
    }
}
