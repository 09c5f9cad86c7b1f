package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class HeaderItem : RecyclerItem() {
    /**
     * Both counts start at 0 and are set after construction. Nothing here keeps them consistent
     * with each other.
     */
    var goodsCount = 0
    var pendingCount = 0

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_header

}
