/*
 * Holds a count for the pull-down row of the order-detail list, drawn with the
 * vh_order_detail_pulldown layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * The constructor is public, unlike the other items here, so FACTORY.create is a shortcut rather
 * than the only way to build one.
 */
class PulldownItem(val count: Int) : RecyclerItem() {
    override fun getItemId(): Long {
        return 0
    }

    override fun getItemKey(): Long {
        return 0
    }

    override fun getItemViewId(): Int {
        return R.layout.vh_order_detail_pulldown
    }

    companion object {
        @JvmField val FACTORY = Factory()
    }

    class Factory internal constructor() {
        fun create(count: Int): PulldownItem {
            return PulldownItem(count)
        }
    }
}
