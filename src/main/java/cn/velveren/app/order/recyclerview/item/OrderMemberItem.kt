/*
 * Wraps one OrderItemVO as a member row of the order-detail list, drawn with the
 * order_vh_detail_member_item layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderMemberItem private constructor(
    val order: OrderItemVO
): RecyclerItem() {

    companion object {
        @JvmField val FACTORY = Factory()
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_member_item

    class Factory internal constructor() {
        /**
         * Builds the item, since the constructor is private; the given order becomes its order
         * property.
         */
        fun create(order: OrderItemVO) = OrderMemberItem(order)
    }
}
