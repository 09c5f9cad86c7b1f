package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.CommonItem
import com.qmuiteam.qmui.kotlin.onClick

/**
 * The view must be non-null; the !! throws on a null view.
 */
class OrderCommonViewHolder(
        view: View?
) : BaseViewHolder<CommonItem?>(view!!) {

    override fun bind(item: CommonItem?) {
        item?.let {
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_common_title_tv).text = it.title
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_common_content_tv).text = it.content
            // The indicator is shown for highlighted items and hidden otherwise. INVISIBLE keeps its space in the layout, and GONE
            // removes that space.
            if (it.highlight) {
                itemView.findViewById<View>(ResourceIds.ViewIds.order_detail_common_indicator).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(ResourceIds.ViewIds.order_detail_common_indicator).visibility = View.GONE
            }
            itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.order_detail_common_item_rl).onClick {
                // The click is consumed without any further action
            }
        }
    }
}
