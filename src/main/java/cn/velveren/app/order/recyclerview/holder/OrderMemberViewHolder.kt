/*
 * Fills an order goods row with the name, picture, quantity and a formatted payment amount. The
 * price is built with PriceFormatSpan and then written to the text view.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderMemberItem
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class OrderMemberViewHolder(view: View)
    : BaseViewHolder<OrderMemberItem>(view) {

    override fun bind(item: OrderMemberItem?) {
        item ?: return
        // A null goods name is shown as an empty string rather than left unchanged.
        itemView.findViewById<TextView>(R.id.tv_order_goods_name).text = item.order.goodsName ?: ""
        // Without a picture URL, setUrl is not called, so the image view keeps whatever it was
        // last given.
        item.order.goodsPictureUrl?.let {
            itemView.findViewById<AsyncImageView>(R.id.img_order_goods).setUrl(it)
        }

        // Prefixes the quantity with "x", for example buyQuantity 3 shows "x3".
        itemView.findViewById<TextView>(R.id.tv_order_goods_count).text = "x${item.order.buyQuantity}"
        // RMB symbol + xxx.xx
        val tvTotalPrice = itemView.findViewById<TextView>(R.id.order_detail_member_tv_price)
        val span = PriceFormatSpan()
            .with(tvTotalPrice)
        // The amount is formatted with priceFormat and passed with the currency symbol resource,
        // three size arguments of 13 and a fixed colour.
        span.price(
                item.order.itemPaymentAmount.priceFormat(),
                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                13,
                13,
                13,
                ContextCompat.getColor(itemView.context, R.color.color_222427)
            )
        // The built span is assigned to the text view explicitly after price has been called.
        span.mTextView.text = span.mSpanBuilder
    }

}
