package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * Carries no data; itemId and itemKey are fixed at 0.
 */
class ReturnAccomplishItem : RecyclerItem() {
    override val itemId: Long = 0
    override val itemViewId: Int = R.layout.order_vh_detail_return_accomplish_info
    override val itemKey: Long = 0

    /**
     * Factory is empty; build instances with the public constructor.
     */
    companion object Factory
}
