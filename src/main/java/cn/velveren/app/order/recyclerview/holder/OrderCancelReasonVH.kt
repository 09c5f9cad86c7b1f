/*
 * Shows one cancel reason with a checked or unchecked icon chosen by the item's cancellable flag.
 * Tapping the icon asks the listener to replace the item at this holder's position with a new item
 * whose flag is flipped, and nothing happens when no listener is set.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.CancelReasonItem
import com.qmuiteam.qmui.kotlin.onClick

class OrderCancelReasonVH(view: View) : BaseViewHolder<CancelReasonItem>(view) {
    override fun bind(item: CancelReasonItem?) {
        item ?: return

        itemView.findViewById<TextView>(ViewIds.order_cancel_reason_tv).text = item.reason

        if (item.cancellable) {
            itemView.findViewById<ImageView>(ViewIds.order_cancel_reason_iv).setImageResource(R.drawable.confirm_order_checked)
        } else {
            itemView.findViewById<ImageView>(ViewIds.order_cancel_reason_iv).setImageResource(R.drawable.confirm_order_uncheck)
        }

        itemView.findViewById<ImageView>(ViewIds.order_cancel_reason_iv).onClick {
            // The position is read when the tap happens rather than at bind time, and the item is
            // fetched again through the listener, so the flip applies to the data the listener
            // currently holds.
            val pos = adapterPosition

            listener?.let {
                val data = it.getItem(pos) as CancelReasonItem
                it.updateItem(pos, CancelReasonItem.create(data.reason, !data.cancellable))
            }
        }
    }
}
