/*
 * Carries logistics details for one rightsNo, with image URLs and a shipping fee kept as a String
 * rather than a number.
 */
package cn.velveren.app.order.model

data class OrderReturnSaveLogistic(
        var channelType: Int,
        var imageUrls: List<String>,
        var logisticsCompanyCode: String,
        var logisticsCompanyName: String,
        var logisticsNo: String,
        var rightsNo: String,
        var shippingFee: String
)
