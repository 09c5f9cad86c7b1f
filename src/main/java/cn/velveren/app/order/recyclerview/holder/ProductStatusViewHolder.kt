/*
 * Shows a code and its description in two TextViews, switching the status text to the color_222427
 * resource color when the item is selected.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ZtCodeItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Class  : ProductStatusViewHolder
 */
class ProductStatusViewHolder(view: View?) : BaseViewHolder<ZtCodeItem>(view!!) {

    override fun bind(item: ZtCodeItem?) {
        item ?: return
        // The color is changed only for selected items; unselected items keep whatever color the
        // TextView already has.
        if (item.selected) {
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwStatus).setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
        }
        itemView.findViewById<TextView>(ResourceIds.Id.txtvwStatus).text = item.code
        itemView.findViewById<TextView>(ResourceIds.Id.txtvwStatusDesc).text = item.desc
    }
}
