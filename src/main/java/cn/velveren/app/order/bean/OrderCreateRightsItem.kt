package cn.velveren.app.order.bean

/**
 * One SKU line of an after-sale request, with amounts held as Long.
 */
data class OrderCreateRightsItem(
    val itemTotalAmount: Long,// 实收金额
    val rightsQuantity: Int,// 售后数量
    val skuId: Long,// 当前商品的sku编号
    val spuId: Long// 当前商品的spu编号
)
