/*
 * Holds one order line item's quantities, prices and amounts, goods name and picture URL,
 * identifiers and an integer rightStatus, all as mutable data-class properties.
 */
package cn.velveren.app.order.model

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
