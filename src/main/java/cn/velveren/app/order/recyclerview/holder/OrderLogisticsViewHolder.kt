/*
 * Shows the receiver's name and phone on one line, separated by a space, with the address below.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.CustomItem

class OrderLogisticsViewHolder(
        view: View?
) : BaseViewHolder<CustomItem?>(view!!) {

    override fun bind(item: CustomItem?) {
        // A null item keeps the text from the previous bind.
        item?.let {
            val vo = it.logistics
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_receiver_name_tv).text =
                    "${vo.receiverName} ${vo.receiverPhone}"
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_receiver_address_tv).text =
                    vo.receiverAddress
        }
    }
}
