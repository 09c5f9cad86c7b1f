/*
 * Delivery and return details for a product; a no-argument construction fills every field with
 * default sample values.
 */
package cn.velveren.app.product.model

data class ProductDistributionInfo(
    var isInStore: Boolean = true,//是否门店配送
    var deliveryTime: String = "18:30前下单，预计一周内送达", //配送时间
    var userLocation: String ="示例大道8号示例楼", //用户地址
    var changing_or_refunding: String ="支持7天无理由退货",
)
