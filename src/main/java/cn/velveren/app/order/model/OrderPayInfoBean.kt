/*
 * Carries a payment result with code, message, success flag and trade identifiers.
 */
package cn.velveren.app.order.model

data class OrderPayInfoBean(
    var code: String,
    var isSuccess: Boolean,
    var msg: String,
    var payInfo: String,
    var requestId: String,
    var tradeNo: String,
    var transactionId: String
)
