/*
 * Shows a fixed refund-completed message for any non-null item; none of the item's fields are
 * read.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnAccomplishItem

class OrderRefundDoneHolder(view: View?): BaseViewHolder<ReturnAccomplishItem?>(view!!) {
    override fun bind(item: ReturnAccomplishItem?) {
        if (item == null) {
            return
        }
        // activity!! throws if the holder has no activity when a non-null item is bound.
        itemView.findViewById<TextView>(R.id.order_refund_done_tv).text = activity!!.resources.getText(R.string.order_detail_return_accomplish_refund)
    }
}
