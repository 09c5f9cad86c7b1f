/*
 * Shows the gift's spuTitle in the product_title view of a title row.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.GiftTitleItem

class ProductTitleViewHolder (view: View) :
        BaseViewHolder<GiftTitleItem>(view) {

    override fun bind(item: GiftTitleItem?) {
        // A null item leaves the previously bound title in place.
        item ?: return
        itemView.findViewById<TextView>(ViewIds.product_title).apply {
            text = item.gift.spuTitle
        }
    }
}
