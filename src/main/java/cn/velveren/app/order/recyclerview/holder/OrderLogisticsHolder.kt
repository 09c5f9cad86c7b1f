/*
 * Shows a receipt item's expected arrival time. Tapping the row opens the logistics screen with
 * the tracking number, company name and log entries.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.front.OrderLogisticsActivity
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReceiptItem

class OrderLogisticsHolder(view: View?) : BaseViewHolder<ReceiptItem?>(view!!) {
    override fun bind(item: ReceiptItem?) {
        if (item == null) {
            return
        }
        // The time string is shown as given, with no formatting here.
        itemView.findViewById<TextView>(R.id.order_logistics_time_tv).text = item.expectArrivalTime

        itemView.findViewById<RelativeLayout>(R.id.order_logistics_rl).setOnClickListener {
            onLogisticsClick(item)
        }
    }

    private fun onLogisticsClick(item: ReceiptItem) {
        // When the holder has no activity, the tap does nothing.
        activity?.also { activity ->
            OrderLogisticsActivity.start(activity, item.logisticsNo, item.logisticsCompanyName, item.logisticslogvos)
        }
    }
}
