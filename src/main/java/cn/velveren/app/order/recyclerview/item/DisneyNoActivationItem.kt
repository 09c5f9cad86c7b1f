/*
 * Stateless row that supplies only the item_order_detail_disney_no_activation layout, and both its
 * id and key are 0.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class DisneyNoActivationItem : RecyclerItem() {

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.item_order_detail_disney_no_activation
}
