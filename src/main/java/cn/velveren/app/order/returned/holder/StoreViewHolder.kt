/*
 * Binds one warehouse row in the returned-goods store list: it fills the store name and address,
 * sets the row's selected state on the whole layout, and reports clicks with the position and the
 * store.
 */
package cn.velveren.app.order.returned.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.Id.returned_store_address
import cn.velveren.app.ResourceIds.Id.returned_store_layout
import cn.velveren.app.ResourceIds.Id.returned_store_name
import cn.velveren.app.order.model.Store

/**
 * 退货-选择仓库
 *
 */
class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rowView = itemView

    fun bind(position: Int, item: Store?, isSelect: Boolean, itemClick: ((Int, Store?) -> Unit)?) {
        // Selection is set on the container layout, not on a text view.
        rowView.findViewById<ConstraintLayout>(returned_store_layout).isSelected = isSelect
        // A null item or null field writes an empty string, so a recycled row never keeps the
        // previous store's text.
        rowView.findViewById<TextView>(returned_store_address).text = item?.storeAddress ?: ""
        rowView.findViewById<TextView>(returned_store_name).text = item?.storeName ?: ""
        rowView.setOnClickListener {
            // Clicks on a row bound to a null store are ignored, so the callback never receives
            // null.
            item?.let {
                itemClick?.invoke(position, item)
            }
        }
    }

}
