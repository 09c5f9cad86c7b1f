/*
 * Shows the order number in a header row and copies it to the clipboard when the copy label is
 * tapped, then shows a tip toast. It uses a plain setOnClickListener, and each bind replaces the
 * previous listener.
 */
package cn.velveren.app.order.recyclerview.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderNumberHeaderItem
import com.tencent.srsdk.tipstoast.TipsToast
import com.tencent.srmsdk.utils.CodeUtil
import cn.velveren.app.R

class OrderNumberHeaderViewHolder(view: View)
    : BaseViewHolder<OrderNumberHeaderItem>(view) {

    override fun bind(item: OrderNumberHeaderItem?) {
        // A null item skips the bind, so the earlier number and listener stay.
        item ?: return
        itemView.findViewById<TextView>(R.id.tv_order_number).text = item.orderNum
        itemView.findViewById<TextView>(R.id.order_detail_number_copy_tv)
            .setOnClickListener {
                // The copied text comes from the displayed view, not from item.orderNum, so it
                // matches whatever the row currently shows.
                val clipboard = itemView.context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is an empty string; only the plain-text content carries the
                // number.
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "",
                        itemView.findViewById<TextView>(R.id.tv_order_number).text.toString()
                    )
                )
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_number_copy_success))
            }
    }

}
