/*
 * Shows a tappable pull-down row with a count. On tap, it puts a pull-up item with the same count
 * in its place through the listener. It then calls pulldown with this row's position on the host,
 * when the host is an order detail or returned-audit detail activity. The pull-up holder does the
 * reverse, so the two rows toggle.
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
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil

class OrderDetailPulldownHolder(view: View?) : BaseViewHolder<PulldownItem?>(view!!) {

    override fun bind(item: PulldownItem?) {
        if (item == null) {
            return
        }
        // The count is formatted into the order_detail_pulldown string resource.
        itemView.findViewById<TextView>(R.id.order_detail_pulldown_tv).text = String.format(CodeUtil.getStringFromResource(R.string.order_detail_pulldown), item.count)
        itemView.findViewById<TextView>(R.id.order_detail_pulldown_tv).onClick {
            // The position is read at click time, so the row's current place is used rather than
            // its place at bind time.
            val adapterPosition = adapterPosition
            listener?.updateItem(adapterPosition, PullUpItem.create(item.count))

            val activity = activity
            if (activity is OrderDetailActivity) {
                activity.pulldown(adapterPosition)
            } else if (activity is OrderReturnedAuditDetailActivity) {
                activity.pulldown(adapterPosition)
            }
        }
    }
}
