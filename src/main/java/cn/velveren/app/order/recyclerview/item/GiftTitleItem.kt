/*
 * Wraps one GiftProductsListItem as a title row for the order_return_item_gift_vh_title layout.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.order.recyclerview.RecyclerItem

class GiftTitleItem(
    val gift: GiftProductsListItem
) : RecyclerItem() {

    companion object {
        /**
         * The constructor is public too, and create adds nothing beyond forwarding the gift.
         */
        fun create(gift: GiftProductsListItem) = GiftTitleItem(gift)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_return_item_gift_vh_title

}
