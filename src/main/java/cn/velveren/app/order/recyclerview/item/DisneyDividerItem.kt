/*
 * Stateless divider row: every instance is identical, with id and key 0 and the
 * item_order_detail_disney_divider layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class DisneyDividerItem : RecyclerItem() {

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.item_order_detail_disney_divider
}
