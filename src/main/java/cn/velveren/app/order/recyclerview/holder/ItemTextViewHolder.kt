/*
 * Shows a single line of text: bind copies the item's str into the title TextView and does nothing
 * when the item is null.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnInfoHintItem

/**
 * Class  : ItemTextViewHolder
 * Brief  : 纯文本，用于退货信息吊顶
 */
class ItemTextViewHolder(view: View?) : BaseViewHolder<ReturnInfoHintItem>(view!!) {

    override fun bind(item: ReturnInfoHintItem?) {
        item?.let {
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwItemTitle).text = item.str
        }
    }
}
