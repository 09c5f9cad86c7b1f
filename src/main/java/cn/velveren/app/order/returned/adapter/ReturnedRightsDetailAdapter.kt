/*
 * Binds each rights item to the order detail goods row with its picture, quantity, pay amount and
 * a typed title.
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
class ReturnedRightsDetailAdapter : BaseRecyclerAdapter<RightsItem>(R.layout.order_vh_detail_goods, arrayListOf()) {

    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        super.onBindItem(holder, position)
        val item = getItem(position)
        holder.containerView.findViewById<AsyncImageView>(R.id.goods_image).setUrl(item.goodsPictureUrl)
        holder.containerView.findViewById<TextView>(R.id.goods_quantity).text = "x${item.rightsQuantity}"
        // The pay amount is formatted by priceFormat and prefixed with a fixed escaped character;
        // the changing list uses actualPrice instead.
        holder.containerView.findViewById<TextView>(R.id.goods_price).text = "\uffe5${item.goodsPayAmount.priceFormat()}"
        val type = item.goodsViceType
        holder.containerView.findViewById<GoodsTitleView>(R.id.goods_title).setTypeAndText(
            type,
            item?.goodsName!!
        )
    }
}
