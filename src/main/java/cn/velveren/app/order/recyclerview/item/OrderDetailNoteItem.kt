/*
 * Row for vh_order_detail_bzd that holds a single note.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderDetailNoteItem : RecyclerItem() {
    /**
     * Nullable and set after construction, so a row can exist without any note.
     */
    var note: String? = null

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_bzd

}
