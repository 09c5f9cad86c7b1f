/*
 * Binds a placeholder row whose only behavior is attaching the shared StoreJumpClickAction to the
 * loading_no_data_btn view.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.NothingItem
import com.qmuiteam.qmui.kotlin.onClick

class StoreJumpViewHolder(itemView: View) : BaseViewHolder<NothingItem>(itemView) {

    override fun bind(item: NothingItem?) {
        // NothingItem carries no fields, and a null item returns before the click handler is
        // attached.
        item ?: return
        itemView.findViewById<TextView>(ViewIds.loading_no_data_btn).onClick(block = StoreJumpClickAction)
    }
}
