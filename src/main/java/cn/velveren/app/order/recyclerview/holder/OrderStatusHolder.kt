/*
 * Shows the header of a return record: the status name and description, and an icon chosen from
 * the status code. At stage 40 only, it also shows an arrow and makes an area tappable, which
 * opens the returned-order detail for the record's rights number.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnHeaderItem
import cn.velveren.app.order.returned.OrderReturnedDetailActivity
import com.tencent.srmsdk.ext.click

class OrderStatusHolder(view: View?) : BaseViewHolder<ReturnHeaderItem?>(view!!) {
    override fun bind(item: ReturnHeaderItem?) {
        if (item == null) {
            return
        }
        itemView.findViewById<TextView>(R.id.order_return_status_name_tv).text = item.statusName
        itemView.findViewById<TextView>(R.id.order_return_status_desc_tv).text = item.statusDesc

        bindStatusIcon(item)
        bindReturnIcon(item)
    }

    private fun bindReturnIcon(item: ReturnHeaderItem) {
        // Rows are reused, so this branch removes any listener and clickability that an earlier
        // stage-40 bind may have left.
        if (item.stage != 40) {
            itemView.findViewById<ImageView>(R.id.order_return_arrow_iv).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.order_return_detail_ll).setOnClickListener(null)
            itemView.findViewById<LinearLayout>(R.id.order_return_detail_ll).isClickable = false
        } else {
            itemView.findViewById<ImageView>(R.id.order_return_arrow_iv).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.order_return_detail_ll).click {
                // A null rightsNo opens the detail with an empty string; activity!! throws if the
                // holder has no activity.
                OrderReturnedDetailActivity.launch(activity!!, item.rightsNo ?: "")
            }
        }
    }

    private fun bindStatusIcon(item: ReturnHeaderItem) {
        // Codes 41 and 42 share the exchange icon, 30 and 45 the unpaid icon, and 40 and 60 the
        // order icon; any unlisted code gets the same icon as 10.
        val statusIconId = when (item.statusCode) {
            10 -> R.drawable.ic_order_ps_verify
            20 -> R.drawable.ic_order_ps_pass
            30 -> R.drawable.ic_order_ps_unpaid
            40 -> R.drawable.ic_order_ps_order
            41 -> R.drawable.ic_order_ps_exchange
            42 -> R.drawable.ic_order_ps_exchange
            45 -> R.drawable.ic_order_ps_unpaid
            50 -> R.drawable.ic_order_ps_finished
            60 -> R.drawable.ic_order_ps_order
            else -> R.drawable.ic_order_ps_verify
        }

        itemView.findViewById<ImageView>(R.id.order_return_status_iv).setImageResource(statusIconId)
    }
}
