/*
 * Fills the store name, store address and return time text views from a return-store item; a null
 * item leaves the views holding whatever text they had.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnStoreAddressItem

class ReturnStoreAddressVH(view: View) : BaseViewHolder<ReturnStoreAddressItem>(view) {
    override fun bind(item: ReturnStoreAddressItem?) {
        item?.let {
            itemView.findViewById<TextView>(ViewIds.return_store_name_tv).text = item.storeName
            itemView.findViewById<TextView>(ViewIds.return_store_address_tv).text = item.storeAddress
            itemView.findViewById<TextView>(ViewIds.return_store_time_tv).text = item.returnTime
        }
    }
}
