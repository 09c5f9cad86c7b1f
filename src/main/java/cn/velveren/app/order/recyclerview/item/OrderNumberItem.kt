/*
 * Holds an order number for a number row of the order-detail list. It is built through FACTORY and
 * drawn with the vh_order_detail_number layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderNumberItem private constructor(
    val orderNum: String
) : RecyclerItem() {

    companion object {
        @JvmField val FACTORY = Factory()
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_number

    class Factory internal constructor() {
        fun create(orderNum: String) = OrderNumberItem(orderNum)
    }
}
