package cn.velveren.app.order.model

/**
 * An order's delivery: the receiver's address and contact, the carrier, or the store and time of a
 * self pick-up. Read from the order's JSON; every field may be missing there.
 */
data class LogisticsVO(
    var logisticsWay: Int? = null,
    var logisticsNo: String? = null,
    var logisticsCompanyName: String? = null,
    var logisticsAmount: Long = 0,
    var receiverAddressId: Long? = null,
    var receiverName: String? = null,
    var receiverPhone: String? = null,
    var receiverProvince: String? = null,
    var receiverCity: String? = null,
    var receiverCounty: String? = null,
    var receiverArea: String? = null,
    var receiverAddress: String? = null,
    var receiverLatitude: String? = null,
    var receiverLongitude: String? = null,
    var expectPickTime: Long? = null,
    var expectPickEndTime: Long? = null,
    var selfProTime: String? = null,
    var storeAddress: String? = null,
    var storeBusinessTime: String? = null
)
