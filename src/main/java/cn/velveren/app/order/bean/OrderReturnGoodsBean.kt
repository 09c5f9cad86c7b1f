/*
 * Holds an order's fees, number, subtype, status, sign time and remaining items as one data
 * object.
 */
package cn.velveren.app.order.bean

data class OrderReturnGoodsBean (
    var fee: String,
    var orderNo: String,
    var orderSubType: Int,
    var orderSignTime : Long,
    var orderStatus: Int,
    var packageFee: String,
    var remainItems: List<RemainItem>,
    var shippingFee: String
)
