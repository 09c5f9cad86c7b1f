/*
 * Plain mutable holder for one payment's amount, status, timing, channel and trace fields; it does
 * not implement Parcelable.
 */
package cn.velveren.app.order.model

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
