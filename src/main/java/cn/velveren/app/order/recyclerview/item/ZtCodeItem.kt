/*
 * Holds a code, its description and a selection flag for the vh_order_detail_zt_code row; all
 * three are immutable once the item is built through Factory.create.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ZtCodeItem(val code: String, val desc: String, val selected: Boolean) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_zt_code
    override fun getItemKey(): Long = 0

    companion object Factory {
        fun create(code: String, desc: String, selected: Boolean) = ZtCodeItem(code, desc, selected)
    }
}
