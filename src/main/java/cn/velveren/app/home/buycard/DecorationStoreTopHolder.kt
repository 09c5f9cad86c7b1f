/*
 * Binds a page module to a store-top view, taking the item list from bizStyle when isBizStyle is
 * set and from renderContent otherwise. Only the bizStyle path reports a component event, and it
 * does so on every bind. When the chosen list is null or empty the view is hidden, but it still
 * receives the card colours and the list.
 */
package cn.velveren.app.home.buycard

import android.view.View
import android.view.ViewGroup

import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.home.views.DecorationStoreTopView
import cn.velveren.app.utils.DataReportHelper

/**
 * 装修 门店
 */
class DecorationStoreTopHolder(parent: ViewGroup, private val isBizStyle: Boolean = false) : BaseViewHolder<PageModuleItem>(DecorationStoreTopView(parent.context)) {
    override fun bind(item: PageModuleItem) {
        val storeTopList = if (isBizStyle) {
            DataReportHelper.reportEvent(itemView.context, "component", DataReportHelper.getPageName(itemView.context), "component" to mapOf("component_id" to item.pageModuleId, "component_name" to item.moduleSign),"event_tracking_id" to "sam_app_component_Home")
            item.bizStyle?.originalItemList
        }else{
            item.renderContent?.originalItemList
        }
        // The setup below still runs when the view is hidden, so a recycled holder gets its
        // previous list replaced by the null or empty one.
        if(storeTopList.isNullOrEmpty()){
            itemView.visibility = View.GONE
        }else{
            itemView.visibility = View.VISIBLE
        }
        (itemView as DecorationStoreTopView).apply {
            // Background and font colours always come from bizStyle, even when the list itself was
            // taken from renderContent.
            setCardStyle(toArgbColor(item.bizStyle?.backgroundColor?.rgb), isBizStyle)
            setItems(storeTopList, toArgbColor(item.bizStyle?.fontColor?.rgb),isBizStyle)
        }
    }
}
