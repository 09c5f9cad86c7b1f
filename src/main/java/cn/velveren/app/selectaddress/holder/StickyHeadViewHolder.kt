/*
 * Copies the item's stickyHeadName into the stickyHeadText view as a section heading; this is the
 * same field AddressRegroupViewHolder compares with address_my to pick its mode.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.model.AddressRegroupItem

class StickyHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindStickyHead(addressItem: AddressRegroupItem) {
        itemView.findViewById<TextView>(ViewIds.stickyHeadText).text =
            addressItem.stickyHeadName
    }
}
