/*
 * Writes an item's note into one text view; tapping that view shows the same note again as a
 * toast, and a null item leaves the view untouched.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderDetailNoteItem
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srsdk.tipstoast.TipsToast

class OrderBzdDateVH(view: View) : BaseViewHolder<OrderDetailNoteItem>(view) {
    override fun bind(item: OrderDetailNoteItem?) {
        item ?: return

        itemView.findViewById<TextView>(ViewIds.order_detail_bzd_date_tv).text = item.note
        // The click listener is set again on every bind, so the toast always shows the note of the
        // item bound last.
        itemView.findViewById<TextView>(ViewIds.order_detail_bzd_date_tv).onClick {
            TipsToast.showTips(item.note)
        }
    }
}
