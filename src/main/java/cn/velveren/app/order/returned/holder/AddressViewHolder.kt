/*
 * Binds one city row in the returned-goods city list: it shows the address's city name, marks the
 * row selected or not, and reports clicks with the bound item and its position.
 */
package cn.velveren.app.order.returned.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.Id.returned_address_city
import cn.velveren.app.order.model.Address
import cn.velveren.app.widget.setSingleClickListener

/**
 * 退货-选择城市
 *
 */
class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rowView = itemView

    fun bind(item: Address?, position: Int, isSelect: Boolean, itemClick: ((Address?, Int) -> Unit)?) {
        // With a null item the text and selected state are left unchanged, so a recycled row keeps
        // what it showed before.
        item?.run {
            rowView.findViewById<TextView>(returned_address_city).text = item.cityName ?: ""
            rowView.findViewById<TextView>(returned_address_city).isSelected = isSelect
        }
        // The listener is set even for a null item, so the callback can receive null.
        rowView.setSingleClickListener {
            itemClick?.invoke(item, position)
        }
    }

}
