package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class HeaderItem : RecyclerItem() {
    /**
     * Both values start at 0 and are set after construction. Nothing here keeps them consistent
     * with each other.
     */
    var statusPriority = 0
    var orderStatus = 0

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_header

}
