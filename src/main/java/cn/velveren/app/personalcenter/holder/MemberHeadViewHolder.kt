/*
 * Refreshes the member header view on every bind without reading the item, and gives the row 12 dp
 * side margins and a 9 dp bottom margin.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import cn.velveren.app.personalcenter.view.PCenterMemberHeadView
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class MemberHeadViewHolder(val view: View) : PCenterViewHolder<Any>(view) {

    override fun bind(item: Any?) {
        itemView.margin(
            DisplayUtil.dpToPx(12),
            0,
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(9)
        )

        (view as? PCenterMemberHeadView)?.updateContent()
    }
}
