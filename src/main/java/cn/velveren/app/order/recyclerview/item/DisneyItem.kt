/*
 * Row for item_order_detail_disney whose only data is a mutable order.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class DisneyItem : RecyclerItem() {
    /**
     * Starts null and is set after construction, so code that reads it must handle null until it
     * is assigned.
     */
    var order: OrderItemVO? = null

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.item_order_detail_disney
}
