/*
 * Makes the transfer row open OrderTransferActivity, passing the item's title, or an empty string
 * when the title is null.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.front.OrderTransferActivity
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.TransferItem
import com.qmuiteam.qmui.kotlin.onClick

class TransferViewHolder(view: View?) : BaseViewHolder<TransferItem>(view!!) {
    override fun bind(item: TransferItem?) {
        item ?: return
        itemView.findViewById<RelativeLayout>(ResourceIds.Id.order_detail_transfer_rl).onClick {
            // The click does nothing if the holder has no activity, so launch always receives a
            // non-null host.
            activity?.let {
                OrderTransferActivity.launch(it, item.title ?: "")
            }
        }
    }
}
