/*
 * Binds a page module's goods list into its host view when that view is a DcProductView. It hands
 * over the module item, the goods, an end flag and a Component built from the holder's position
 * and the module's id and sign.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.view.DcProductView
import cn.velveren.app.home.model.PageModuleItem

class DcProductModuleViewHolder(
    val hostView: View
) : BaseViewHolder<PageModuleItem>(hostView) {
    override fun bind(item: PageModuleItem) {
        itemView.setBackgroundColor(Color.TRANSPARENT)
        item.renderContent?.goodsList?.let { goods ->
            if (hostView is DcProductView) {
                hostView.setPageModuleItem(item)
                // A missing end value counts as true.
                hostView.bindGoods(goods, item.end ?: true)
                hostView.setComponentInfo(
                    Component(
                        component_position = componentPosition,
                        component_id = item.pageModuleId ?: "",
                        component_name = item.moduleSign ?: ""
                    ))
            }
        }
    }
}
