/*
 * Displays one cancel-item row, ticking its check box from the bound item's isSelect flag on every
 * bind.
 */
package cn.velveren.app.order.front.holder

import android.view.View
import android.widget.CheckBox
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.order.model.OrderCancelItemBean

class OrderCancelItemViewHolder(private val view: View) :
    OrderViewHolder<OrderCancelItemBean>(view) {

    override fun bind(item: OrderCancelItemBean) {
        // The check box is looked up on each bind, not cached.
        itemView.findViewById<CheckBox>(ResourceIds.ViewIds.cancelItemCheckBox).isChecked = item.isSelect
    }

}
