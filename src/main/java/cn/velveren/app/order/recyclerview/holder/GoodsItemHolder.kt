/*
 * Fills one goods row of an order list from a DisneyItem: picture, name, price after a yen sign,
 * and quantity after an "x". A null item leaves the row untouched, and null order fields become
 * empty text.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView

import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyItem

import com.tencent.srmsdk.ext.priceFormat

/**
 * The view is force-unwrapped, so passing null throws NullPointerException at construction.
 */
class GoodsItemHolder(view: View?) : BaseViewHolder<DisneyItem>(view!!) {

    override fun bind(itemData: DisneyItem?) {
        itemData ?: return
        itemData.order?.let { data ->
            data.goodsPictureUrl?.let {
                // setUrl is only called when both the order and its picture URL are non-null.
                itemView.findViewById<AsyncImageView>(ViewIds.order_goods_image_iv).setUrl(it)
            }
        }
        itemView.findViewById<TextView>(ViewIds.order_goods_name_tv).text = itemData.order?.goodsName ?: ""
        // A null price still shows the bare "¥" prefix.
        itemView.findViewById<TextView>(ViewIds.order_goods_price_tv).text = "\u00A5" + (itemData.order?.originPrice?.priceFormat() ?: "")
        // For example, buyQuantity 2 shows "x2", and a null quantity shows just "x".
        itemView.findViewById<TextView>(ViewIds.order_goods_quantity_tv).text = "x" + (itemData.order?.buyQuantity
                ?: "")
    }
}
