/*
 * Binds each rights item to a goods row showing its picture, quantity, price and a typed title.
 */
package cn.velveren.app.order.returned.adapter

import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.widget.GoodsTitleView
import com.tencent.srmsdk.ext.priceFormat

/**
 * 退货业务-权益详情adapter
 * */
class ReturnedRightsChangingAdapter : BaseRecyclerAdapter<RightsItem>(R.layout.order_item_rerturned_changing_list, arrayListOf()) {

    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        super.onBindItem(holder, position)
        val item = getItem(position)

        holder.containerView.findViewById<AsyncImageView>(R.id.goods_image).setUrl(item.goodsPictureUrl)
        // Quantity is shown with a leading x; for example, rightsQuantity 2 gives "x2".
        holder.containerView.findViewById<TextView>(R.id.goods_quantity).text = "x${item.rightsQuantity}"
        // Unlike the detail list, the price here comes from actualPrice and is shown through
        // priceFormat alone, with no prefix.
        holder.containerView.findViewById<TextView>(R.id.goods_price).text = item.actualPrice.priceFormat()
        holder.containerView.findViewById<GoodsTitleView>(R.id.goods_title).setTypeAndText(item.goodsViceType, item.goodsName)
    }
}
