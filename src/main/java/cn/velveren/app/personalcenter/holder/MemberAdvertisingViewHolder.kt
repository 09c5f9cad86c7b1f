/*
 * Shows a module's advertising groups in a PCenterMemberAdvertisingView and reports an exposure
 * event each time the row binds, after applying 12 dp side and bottom margins.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import cn.velveren.app.personalcenter.view.PCenterMemberAdvertisingView
import cn.velveren.app.utils.DataReportHelper
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class MemberAdvertisingViewHolder(val view: View) : PCenterViewHolder<PCenterModuleItem>(view) {

    override fun bind(item: PCenterModuleItem?) {
        itemView.margin(
            DisplayUtil.dpToPx(12),
            0,
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12)
        )

        // A null item or a payload that is not a MutableList becomes an empty list, so setAdGroups
        // always receives a list, and the element type is not checked.
        @Suppress("UNCHECKED_CAST")
        val ads = item?.dataParams as? MutableList<AdgroupData> ?: ArrayList<AdgroupData>()

        val adsView = view
        if (adsView is PCenterMemberAdvertisingView) {
            // Exposure is reported on every bind, including rebinds when the row scrolls back into
            // view, and only when the view is the advertising view.
            DataReportHelper.reportEvent(adsView.context, "element", "MineCenterFragment", "event_tracking_id" to "sam_app_element_Account_ads", "element_id" to "expose_ads")
            adsView.setAdGroups(ads)
        }
    }
}
