/*
 * Holds one integer for a row using vh_order_detail_pullup; Factory.create passes the value
 * straight to the constructor, and id and key are 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class PullUpItem(val value: Int) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_pullup
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create(value: Int) = PullUpItem(value)
    }
}
