/*
 * Shows one filter section's choices, each drawn selected when its isChoice flag is set. Clicking
 * a choice clears the first flag that is set, sets the clicked one and refreshes just those two
 * rows. At most one choice stays chosen, provided at most one was chosen to begin with.
 */
package cn.velveren.app.order.returned.adapter

import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.order.returned.model.ReturnedDrawerItemValue

/**
 * 退货业务-筛选抽屉种类Adapter
 */
class ReturnedDrawerValueAdapter :
        BaseRecyclerAdapter<ReturnedDrawerItemValue>(R.layout.order_returned_goods_filtrate_item, arrayListOf()) {
    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        super.onBindItem(holder, position)
        val item = getItem(position)
        holder.containerView.findViewById<TextView>(R.id.filtrate_item_name).text = item.titleName
        if (item.isChoice) {
            holder.containerView.findViewById<TextView>(R.id.filtrate_item_name).isSelected = true
        } else {
            holder.containerView.findViewById<TextView>(R.id.filtrate_item_name).isSelected = false
        }
        // The listener is reassigned on every bind; it reads items and the clicked position at
        // click time, not the row being bound.
        onItemClickListener = { _, position ->
            // Clear the previous choice (index 0 when none was chosen) and mark the clicked one
            var lastIndex = 0
            for ((i, item) in items.withIndex()) {
                if (item.isChoice) {
                    item.isChoice = false
                    lastIndex = i
                    break
                }
            }
            notifyItemChanged(lastIndex)
            items[position].isChoice = true
            notifyItemChanged(position)
        }
    }
}
