/*
 * Binds a module whose payload is a SaveMoneyCopy to a PCenterMemberCalculateSingleView, after
 * giving the row 12 dp side and bottom margins and no top margin.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import cn.velveren.app.personalcenter.view.PCenterMemberCalculateSingleView
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class CalculateSingleViewHolder(val view: View) : PCenterViewHolder<PCenterModuleItem>(view) {

    override fun bind(item: PCenterModuleItem?) {
        itemView.margin(
            DisplayUtil.dpToPx(12),
            0,
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12)
        )

        // A null item or a payload of another type leaves the view as it was, and the cast throws
        // if the holder wraps a different view class.
        when (val saveMoneyData = item?.dataParams) {
            is SaveMoneyCopy -> {
                (view as PCenterMemberCalculateSingleView).bindData(saveMoneyData)
            }

        }
    }
}
