/*
 * Mirror of the pull-down row: it shows a count and, on tap, swaps itself through the listener for
 * a pull-down item with the same value. It then calls pullup with this row's position on the host,
 * when the host is an order detail or returned-audit detail activity.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.PullUpItem
import cn.velveren.app.order.recyclerview.item.PulldownItem
import cn.velveren.app.order.returned.OrderReturnedAuditDetailActivity
import com.tencent.srmsdk.utils.CodeUtil

class OrderDetailPullupHolder(view: View?) : BaseViewHolder<PullUpItem?>(view!!) {
    override fun bind(item: PullUpItem?) {
        if (item == null) {
            return
        }
        // Uses the same order_detail_pulldown string as the pull-down row, filled with item.value.
        itemView.findViewById<TextView>(R.id.order_detail_pullup_tv).text = String.format(CodeUtil.getStringFromResource(R.string.order_detail_pulldown), item.value)
        itemView.findViewById<TextView>(R.id.order_detail_pullup_tv).setOnClickListener {
            handlePullup(item, it)
        }
    }

    private fun handlePullup(item: PullUpItem, view: View) {
        val adapterPosition = adapterPosition
        listener?.updateItem(adapterPosition, PulldownItem.FACTORY.create(item.value))

        // Any other host activity gets only the item swap.
        val activity = activity
        if (activity is OrderDetailActivity) {
            activity.pullup(adapterPosition)
        } else if (activity is OrderReturnedAuditDetailActivity) {
            activity.pullup(adapterPosition)
        }
    }
}
