package cn.velveren.app.order.model

/**
 * One after-sale line per SKU; itemTotalAmount is a Long total for rightsQuantity units.
 */
data class OrderCreateRightsItem(
    val itemTotalAmount: Long,//商品金额合计
    val rightsQuantity: Int,//售后数量
    val skuId: Long,//商品skuId
    val spuId: Long//商品spuId
)
