/*
 * Binds a MembersCardData payload to a MemberCardView. The row gets 12 dp top and side margins and
 * 8 dp below, so unlike most rows here it has a top margin.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.widget.MemberCardView
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class MemberCardViewHolder(val view: View) : PCenterViewHolder<PCenterModuleItem>(view) {

    override fun bind(item: PCenterModuleItem?) {
        itemView.margin(
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(8)
        )

        // Other payload types and a null item are ignored, and the cast throws if the holder wraps
        // a different view class.
        when (val cardData = item?.dataParams) {
            is MembersCardData -> {
                (view as MemberCardView).bindDetails(cardData)
            }
        }
    }
}
