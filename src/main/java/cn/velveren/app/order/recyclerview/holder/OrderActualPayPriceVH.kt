/*
 * Shows the actual amount paid by building a formatted price span, with the currency symbol taken
 * from string resources, and writing it into the price text view; a null item leaves the view as
 * it was.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ActualPayItem
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.utils.CodeUtil

class OrderActualPayPriceVH(view: View) : BaseViewHolder<ActualPayItem>(view) {
    override fun bind(item: ActualPayItem?) {
        item?.let {
            // with() ties the span to the price text view, which the last step reads back through
            // mTextView.
            val span = PriceFormatSpan().with(itemView.findViewById<TextView>(ViewIds.order_detail_actpay_price_tv))
            span.price(it.price, CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 24, 15)
            span.mTextView.text = span.mSpanBuilder
        }
    }
}
