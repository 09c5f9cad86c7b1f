/*
 * Shows addressName in a single text view and makes the relocate text pass the tapped view and the
 * relocation icon to the optional callback's getPoiAddress.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.callback.AddressRegroupView
import cn.velveren.app.selectaddress.model.AddressRegroupItem

class AddressNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindName(
        addressItem: AddressRegroupItem,
        callback: AddressRegroupView?
    ) {
        itemView.findViewById<TextView>(ViewIds.locationNameText).text =
            addressItem.addressName
        // Each bind replaces any earlier listener, and with a null callback the tap does nothing.
        itemView.findViewById<TextView>(ViewIds.relocateText)
            .setOnClickListener {
                callback?.getPoiAddress(
                    it,
                    itemView.findViewById<AppCompatImageView>(ViewIds.relocationIcon)
                )
            }
    }
}
