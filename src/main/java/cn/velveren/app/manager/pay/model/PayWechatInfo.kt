/*
 * Immutable WeChat payment request fields, produced by PayInfo.toWechat and usable as PayBaseInfo.
 */
package cn.velveren.app.manager.pay.model

data class PayWechatInfo(
    val packageValue: String, val appId: String, val partnerId: String,
    val prepayId: String, val nonceStr: String, val timeStamp: String, val tradeType: String,
    val sign: String
) : PayBaseInfo()
