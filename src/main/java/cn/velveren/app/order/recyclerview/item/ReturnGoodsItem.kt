/*
 * Describes one returnable goods row for order_vh_detail_return_goods, with a selection flag, a
 * rights item, a position and a count.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * The constructor is private, so FACTORY.create is the only way to build this item; because create
 * takes a non-null RightsItem, rightsItem is never null even though its declared type allows null.
 */
class ReturnGoodsItem private constructor(val selected: Boolean, val rightsItem: RightsItem?, val position: Int, val count: Int) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_goods
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(selected: Boolean, rightsItem: RightsItem, position: Int, count: Int) = ReturnGoodsItem(
                selected, rightsItem, position, count
        )
    }
}
