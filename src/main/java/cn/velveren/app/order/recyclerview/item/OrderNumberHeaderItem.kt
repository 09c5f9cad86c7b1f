/*
 * Holds an order number for the header row of the order-detail list, drawn with the
 * vh_order_detail_number_header layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderNumberHeaderItem private constructor(
    val orderNum: String
) : RecyclerItem() {

    companion object {
        @JvmField val FACTORY = Factory()
    }

    /**
     * Id and key are fixed at 0, so headers with different numbers report the same values.
     */
    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_number_header

    class Factory internal constructor() {

        fun create(orderNum: String): OrderNumberHeaderItem {
            return OrderNumberHeaderItem(orderNum)
        }
    }
}
