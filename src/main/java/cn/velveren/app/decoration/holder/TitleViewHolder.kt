/*
 * Shows a module title in a DcTitleView, with empty text for a null title, and passes the module
 * id and sign to DcTitleView's companion-level updateComponentIds.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.decoration.view.DcTitleView
import cn.velveren.app.home.model.PageModuleItem

class TitleViewHolder(val titleView: View) :
    BaseViewHolder<PageModuleItem>(titleView) {
    override fun bind(item: PageModuleItem) {
        (titleView as DcTitleView).setTitle(item.title ?: "")
        //组件曝光
        DcTitleView.updateComponentIds(item.pageModuleId, item.moduleSign)

        // Reset so a recycled view drops an earlier module's colour when the new one has none or
        // an invalid hex.
        titleView.setBackgroundColor(Color.TRANSPARENT)
        val bgColor = item.bizStyle?.backgroundColor?.hex
        if (isHexColor(bgColor)) {
            titleView.setBackgroundColor(Color.parseColor(bgColor))
        }
    }
}
