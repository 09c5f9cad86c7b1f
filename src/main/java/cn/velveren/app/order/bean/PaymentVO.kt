/*
 * Payment record: Int fields non-null, string fields nullable, and with no defaults all twelve
 * must be passed.
 */
package cn.velveren.app.order.bean

data class PaymentVO(
    var amount: Int,
    var channelTrxNo: String?,
    var currency: String?,
    var interactId: String?,
    var payStatus: Int,
    var paySuccessTime: String?,
    var payTime: String?,
    var payType: Int,
    var payWay: Int,
    var payWayName: String?,
    var period: Int,
    var traceNo: String?
)
