/*
 * Wraps one OrderItemVO with an expanded flag, a quantity and two pairs of type codes as a goods
 * row for order_vh_detail_goods.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderGoodsItem private constructor(
    val expanded: Boolean,
    val goodsMainType: Int,
    val goodsViceType: Int,
    val order: OrderItemVO,
    val quantity: Int,
    val orderGoodsMainType: Int,
    val orderGoodsViceType: Int
) : RecyclerItem() {

    companion object {
        /**
         * Takes goodsMainType and goodsViceType from the caller but copies orderGoodsMainType and
         * orderGoodsViceType from order, so the two pairs can differ; for example, passing 1 and 2
         * with an order whose types are 3 and 4 stores all four values unchanged.
         */
        fun create(
            expanded: Boolean,
            goodsMainType: Int,
            goodsViceType: Int,
            order: OrderItemVO,
            quantity: Int
        ) = OrderGoodsItem(expanded, goodsMainType, goodsViceType, order, quantity, order.goodsMainType, order.goodsViceType)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_goods

}
