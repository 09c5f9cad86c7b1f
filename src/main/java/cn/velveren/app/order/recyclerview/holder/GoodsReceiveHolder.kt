/*
 * Shows or hides the logistics-check link for a receive row, depending on whether the goods were
 * received. Tapping the link opens OrderLogisticsActivity with the item's logistics number,
 * company name and logs.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView

import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.front.OrderLogisticsActivity
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.GoodsReceiveItem

class GoodsReceiveHolder(
        view: View?
) : BaseViewHolder<GoodsReceiveItem?>(view!!) {

    override fun bind(item: GoodsReceiveItem?) {
        item ?: return
        // INVISIBLE, not GONE, keeps the link's space in the layout, so the row height does not
        // change between states.
        if (item.received) {
            itemView.findViewById<TextView>(ViewIds.order_logistics_check_tv).visibility = View.VISIBLE
            // The click listener is attached only in the received branch, when the link is
            // visible.
            itemView.findViewById<TextView>(ViewIds.order_logistics_check_tv).setOnClickListener {
                openLogistics(item, it)
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.order_logistics_check_tv).visibility = View.INVISIBLE
        }
    }

    private fun openLogistics(item: GoodsReceiveItem, view: View) {
        // Nothing opens when activity is null.
        activity?.let {
            OrderLogisticsActivity.start(it, item.logisticsNo, item.logisticsCompanyName, item.logs)
        }
    }
}
