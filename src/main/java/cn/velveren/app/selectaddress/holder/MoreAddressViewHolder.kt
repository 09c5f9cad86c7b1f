/*
 * Turns the whole row into a control that hands the list given at bind time to the callback's
 * loadMoreData.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.selectaddress.callback.AddressRegroupView
import cn.velveren.app.selectaddress.model.AddressRegroupItem

class MoreAddressViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
    fun bindMoreData(
        moreDataList: List<AddressRegroupItem>,
        callback: AddressRegroupView?
    ) {
        // When callback is null no listener is set here, and any listener from an earlier bind
        // stays in place.
        callback?.let {
            itemView.setOnClickListener {
                callback.loadMoreData(moreDataList)
            }
        }
    }
}
