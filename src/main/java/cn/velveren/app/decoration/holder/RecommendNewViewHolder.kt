/*
 * Binds a page module to a RecommendNewView, passing its position, module id and sign as component
 * info before the data.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.view.RecommendNewView
import cn.velveren.app.home.model.PageModuleItem

class RecommendNewViewHolder(private val rootView: View) : BaseViewHolder<PageModuleItem>(rootView) {
    override fun bind(item: PageModuleItem) {
        (rootView as? RecommendNewView)?.let { it ->

            it.setComponentInfo(
                Component(
                    position,
                    item.pageModuleId,
                    item.moduleSign
                )
            )
            it.setData(item)
        }
        // The transparent background is set even when the root view is not a RecommendNewView.
        rootView.setBackgroundColor(Color.TRANSPARENT)
    }
}
