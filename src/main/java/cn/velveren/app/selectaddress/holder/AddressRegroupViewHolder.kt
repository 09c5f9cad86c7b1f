/*
 * Binds one address row in one of two modes, chosen by whether stickyHeadName equals the resolved
 * address_my string. In that mode the row shows an optional tag, the contact name with a masked
 * number, a province-city-district-name-detail line and a tick for the id held in
 * AddressManager.currentAddressId, with the relocate controls hidden. In the other mode it shows
 * addressName and addressDetail and shows the relocate controls only when is_relocation is 1. Both
 * modes then install the same two click listeners.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.callback.AddressRegroupView
import cn.velveren.app.selectaddress.model.AddressRegroupItem
import com.tencent.srmsdk.utils.CodeUtil

class AddressRegroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindAddress(
        addressItem: AddressRegroupItem,
        position: Int,
        callback: AddressRegroupView?
    ) {

        // The comparison is with text, so the mode follows the value address_my has in the current
        // resources.
        if (addressItem.stickyHeadName == CodeUtil.getStringFromResource(R.string.address_my)) {
            (addressItem.addressTag ?: "").let {
                if (it.isNotEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.addressTagText).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.addressTagText).text =
                        addressItem.addressTag
                }else{
                    itemView.findViewById<TextView>(ViewIds.addressTagText).visibility =
                        View.GONE
                }
            }
            // These are hidden on every bind in this mode because only the other mode can show
            // them, so a recycled row does not keep them.
            itemView.findViewById<AppCompatImageView>(ViewIds.relocationIcon).visibility =
                View.GONE
            itemView.findViewById<TextView>(ViewIds.relocateText).visibility =
                View.GONE
            // Mask the middle digits of an 11-digit mobile number
            var sb: String = addressItem.mobile
            // For 12345678901 the first three and last four digits are kept, giving 123****8901,
            // and any other length is shown unchanged.
            if (addressItem.mobile.length == 11) {
                sb = addressItem.mobile.substring(
                    0,
                    3
                ) + "****" + addressItem.mobile.substring(
                    addressItem.mobile.length - 4,
                    addressItem.mobile.length
                )
            }
            // Name and number are separated by two spaces.
            itemView.findViewById<TextView>(ViewIds.contactText).text =
                addressItem.name + "  " + sb
            // A row is ticked only when its id matches AddressManager.currentAddressId and is non-zero,
            // so a zero id on both sides never marks a row selected.
            if (addressItem.addressId == AddressManager.currentAddressId && addressItem.addressId != 0L) {
                itemView.findViewById<AppCompatImageView>(ViewIds.selectedIcon).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.selectedIcon).visibility =
                    View.GONE
            }
            // The parts are joined with single spaces in the order province, city, district,
            // addressName, detailAddress.
            itemView.findViewById<TextView>(ViewIds.addressText).text =
                addressItem.provinceName +
                        " " + addressItem.cityName +
                        " " + addressItem.districtName +
                        " " + addressItem.addressName +
                        " " + addressItem.detailAddress
        } else {
            // In this mode addressName is the main line and addressDetail fills the contact view,
            // while the tick and tag are always hidden.
            itemView.findViewById<TextView>(ViewIds.addressText).text =
                addressItem.addressName
            itemView.findViewById<AppCompatImageView>(ViewIds.selectedIcon).visibility =
                View.GONE
            itemView.findViewById<TextView>(ViewIds.addressTagText).visibility =
                View.GONE
            itemView.findViewById<TextView>(ViewIds.contactText).text =
                addressItem.addressDetail
            if (addressItem.is_relocation == 1) {
                itemView.findViewById<AppCompatImageView>(ViewIds.relocationIcon).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.relocateText).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.relocationIcon).visibility =
                    View.GONE
                itemView.findViewById<TextView>(ViewIds.relocateText).visibility =
                    View.GONE
            }
        }
        // Both listeners are set after the branch on every bind and replace those of the previous
        // item; the row click uses the position passed to this bind, not one read at click time.
        itemView.findViewById<TextView>(ViewIds.relocateText).setOnClickListener {
            callback?.getPoiAddress(it, itemView.findViewById(ViewIds.relocationIcon))
        }
        itemView.setOnClickListener {
            callback?.loadData(position, addressItem)
        }

    }
}
