/*
 * Mutable holder for one order line item: quantities, price and amount figures, and identifiers.
 * Every property is required and non-null.
 */
package cn.velveren.app.order.bean

/**
 * actualPrice, skuId and spuId are Int; the other prices, amounts and ids are Long.
 */
data class OrderRightItemVO(
    var actualPrice: Int,
    var buyQuantity: Int,
    var canRightQuantity: Int,
    var goodsName: String,
    var goodsPaymentPrice: Long,
    var goodsPictureUrl: String,
    var hostItem: Long,
    var hostUpc: List<Long>,
    var id: Long,
    var itemDiscountAmount: Long,
    var itemPaymentAmount: Long,
    var itemTotalAmount: Long,
    var orderNo: String,
    var originPrice: Long,
    var rightStatus: Int,
    var skuId: Int,
    var spuId: Int
)
