/*
 * Holds nullable pickup and receiver details: an expected pickup window as two Long values, plus
 * receiver name, phone, address parts, coordinates held as strings, and area block.
 */
package cn.velveren.app.order.model

data class OrderCreateSimpleLogistics(
    val expectPickTime: Long?,
    val expectPickEndTime: Long?,
    val receiverAddress: String?,
    val receiverArea: String?,
    val receiverCity: String?,
    val receiverCounty: String?,
    val receiverProvince: String?,
    val receiverLatitude: String?,
    val receiverLongitude: String?,
    val receiverName: String?,
    val receiverPhone: String?,
    val areaBlockId: String?,
    val areaBlockname: String?
)
