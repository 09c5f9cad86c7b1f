/*
 * Logistics details saved for the return identified by rightsNo: carrier code and name, tracking
 * number, fee and images.
 */
package cn.velveren.app.order.bean

data class OrderReturnSaveLogistic(
    var channelType: Int,
    var imageUrls: List<String>,
    var logisticsCompanyCode: String,
    var logisticsCompanyName: String,
    var logisticsNo: String,
    var rightsNo: String,
    var shippingFee: Long
)
