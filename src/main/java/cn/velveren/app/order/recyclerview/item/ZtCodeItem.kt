package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * code, desc and selected are fixed at construction; a change needs a new item.
 */
class ZtCodeItem(val code: String, val desc: String, val selected: Boolean) : RecyclerItem() {
    override val itemId: Long = 0
    override val itemViewId: Int = R.layout.vh_order_detail_zt_code
    override val itemKey: Long = 0

    companion object Factory {
        fun create(code: String, desc: String, selected: Boolean) = ZtCodeItem(code, desc, selected)
    }
}
