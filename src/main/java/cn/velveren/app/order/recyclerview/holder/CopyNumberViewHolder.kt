/*
 * Shows an order number in a recycler row and copies it to the clipboard when the copy label is
 * tapped, then confirms the copy with a tip toast. The binding sets the number text first, and the
 * click handler later reads the copied value back from that same text view.
 */
package cn.velveren.app.order.recyclerview.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderNumberItem
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class CopyNumberViewHolder(view: View)
    : BaseViewHolder<OrderNumberItem>(view) {
    override fun bind(item: OrderNumberItem?) {
        // A null item leaves the row as it was, so neither the number nor the click handler is
        // refreshed.
        item ?: return
        itemView.findViewById<TextView>(R.id.tv_order_number).text = item.orderNum
        // Same copy behaviour as OrderNumberHeaderViewHolder, but registered through onClick.
        itemView.findViewById<TextView>(R.id.order_detail_number_copy_tv)
            .onClick {
                // The text is read from the view at click time, not captured from item, so a tap
                // copies whatever this row shows after its latest bind.
                val clipboard = itemView.context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "",
                        itemView.findViewById<TextView>(R.id.tv_order_number).text.toString()
                    )
                )
                // The toast is shown after setPrimaryClip returns, so it appears only if that call
                // did not throw.
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_number_copy_success))
            }
    }
}
