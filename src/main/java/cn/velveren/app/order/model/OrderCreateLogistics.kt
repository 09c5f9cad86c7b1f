/*
 * Holds one order's shipment data as read-only values: times, amount and company code as Long,
 * status and type as Int, and receiver, sender and tracking details as String, with no logic of
 * its own.
 */
package cn.velveren.app.order.model

/**
 * All 29 properties are nullable and default to null, so callers set any subset by named
 * arguments; the generated equals, hashCode, toString and copy cover every one.
 */
data class OrderCreateLogistics(
    val confirmReceivedTime: Long? = null,
    val expectArrivalTime: Long? = null,
    val expectPickTime: Long? = null,
    val expectPickEndTime: Long? = null,
    val logisticsAmount: Long? = null,
    val logisticsCompanyCode: Long? = null,
    val logisticsCompanyName: String? = null,
    val logisticsNo: String? = null,
    val logisticsStatus: Int? = null,
    val logisticsType: Int? = null,
    val receiverAddress: String? = null,
    val receiverAddressCode: String? = null,
    val receiverArea: String? = null,
    val receiverCity: String? = null,
    val receiverCounty: String? = null,
    val receiverIdentity: String? = null,
    val receiverLatitude: String? = null,
    val receiverLongitude: String? = null,
    val receiverName: String? = null,
    val receiverPhone: String? = null,
    val receiverPostCode: String? = null,
    val receiverProvince: String? = null,
    val remark: String? = null,
    val returnGoodsTime: Long? = null,
    val rightsNo: String? = null,
    val senderAddress: String? = null,
    val senderName: String? = null,
    val senderPhone: String? = null,
    val sendTime: Long? = null,
)
