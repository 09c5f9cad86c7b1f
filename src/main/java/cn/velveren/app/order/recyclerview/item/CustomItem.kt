/*
 * Wraps one LogisticsVO as a row for the order_vh_detail_custom layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.LogisticsVO
import cn.velveren.app.order.recyclerview.RecyclerItem

class CustomItem private constructor(
    val logistics: LogisticsVO
) : RecyclerItem() {

    companion object {
        /**
         * The constructor is private, so this is the only way to build the row; the argument
         * becomes the logistics field.
         */
        fun create(custom: LogisticsVO) =
            CustomItem(custom)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_custom

}
