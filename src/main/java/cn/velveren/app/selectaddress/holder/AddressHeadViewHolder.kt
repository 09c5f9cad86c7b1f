/*
 * Sets the header row of the address list to one of three states chosen by addressHeadStatus.
 * Status 1 fills the current-address text from the address_current string with addressName, shows
 * that text and hides the enter-address layout. Statuses 2 and 3 hide that text, show the layout
 * and differ only in which hint string they set. Any other status changes nothing, so the row
 * keeps whatever its layout or an earlier bind left.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.model.AddressRegroupItem
import com.tencent.srmsdk.utils.CodeUtil

class AddressHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindHeadStatus(addressItem: AddressRegroupItem) {
        when (addressItem.addressHeadStatus) {
            1 -> {
                itemView.findViewById<TextView>(ViewIds.currentAddressText).text =
                    CodeUtil.getStringFromResource(
                        R.string.address_current,
                        addressItem.addressName
                    )
                // Each branch sets the visibility of both views, so a recycled row that moves
                // between states does not keep the other state's view showing.
                itemView.findViewById<TextView>(ViewIds.currentAddressText).visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.enterAddressLayout).visibility =
                    View.GONE
            }
            2 -> {
                itemView.findViewById<TextView>(ViewIds.currentAddressText).visibility =
                    View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.enterAddressLayout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.enterAddressHintText).text =
                    CodeUtil.getStringFromResource(R.string.address_please_enter_your_shipping_address)
            }
            3 -> {
                itemView.findViewById<TextView>(ViewIds.currentAddressText).visibility =
                    View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.enterAddressLayout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.enterAddressHintText).text =
                    CodeUtil.getStringFromResource(R.string.address_location_fail_please_enter_your_shipping_address)
            }
        }
    }
}
