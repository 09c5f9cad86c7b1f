/*
 * Shows a savings calculator banner for a home-page module. The view is built in the constructor
 * with a fixed icon and gradient. Each bind fills its three text pieces and hides the banner when
 * saveMoneyCopy is null or empty. It also routes taps to the module's jump URL with a tap report
 * and sends a component exposure report.
 */
package cn.velveren.app.home.buycard

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.home.views.SaveMoneyCalculatorView
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.setSingleClickListener

class SaveMoneyViewHolder(parent: ViewGroup) : BaseViewHolder<PageModuleItem>(SaveMoneyCalculatorView(parent.context)) {

    private val parentView = parent

    /**
     * The icon and gradient are the same for every item, so they are set once when the holder is
     * created rather than on each bind.
     */
    init {
        (itemView as SaveMoneyCalculatorView).apply {
            setStartIcon(R.drawable.ic_home_sm_vip)
            setGradientBackground(ContextCompat.getColor(context, R.color.color_F5DDC1),
                ContextCompat.getColor(context, R.color.color_D7A883)
            )
        }
    }

    override fun bind(item: PageModuleItem) {
        item.saveMoneyCopy.let {
            // Visibility depends only on saveMoneyCopy; the three copy parts below are set even
            // when the view is hidden, with null parts shown as empty strings.
            itemView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (itemView as SaveMoneyCalculatorView).apply {
            setSaveMoneyCopy(item.saveMoneyLeftCopy ?: "",
                item.saveMoneyMiddleCopy ?: "",
                    item.saveMoneyRightCopy ?: "")
        }
        itemView.setSingleClickListener {
            UrlSchemeDispatchManager.dispatchUrl(it.context, item.jumpTheUrl)
            DataReportHelper.reportElementTap(it.context, DataReportHelper.getPageName(it.context), "click_calculator", "event_tracking_id" to "sam_app_element_Home_calculator")
        }

        // Sent on every bind, so binding the same item again reports its exposure again.
        DataReportHelper.reportExposeSkuComponent(itemView.context, DataReportHelper.getPageName(itemView.context),
                "component" to mapOf("component_id" to item.pageModuleId, "component_name" to item.moduleSign), "event_tracking_id" to "sam_app_component_Home")
    }
}
