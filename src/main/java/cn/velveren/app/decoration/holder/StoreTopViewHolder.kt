/*
 * Feeds a page module's original item list and slider list into a DcStoreTopView, then applies the
 * module's background colour. Component info built from componentPosition is set only when the
 * original list is non-empty, so componentPosition should be assigned before bind.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.decoration.view.DcStoreTopView
import cn.velveren.app.home.model.PageModuleItem

class StoreTopViewHolder(val topView: View) :
    BaseViewHolder<PageModuleItem>(topView) {
    override fun bind(item: PageModuleItem) {
        val renderContent = item.renderContent
        if (renderContent != null) {
            val originalItemList = renderContent.originalItemList
            if (!originalItemList.isNullOrEmpty()) {
                (topView as DcStoreTopView).setOriginalData(originalItemList)
                topView.setComponentInfo(Component(componentPosition, item.pageModuleId, item.moduleSign))
            }
        }
        //更新热点组件数据
        val sliderItemList = item.renderContent?.sliderItemList
        // Slider data is applied whenever the list is non-null, even if it is empty, independently
        // of the original list.
        sliderItemList?.let {
            (topView as DcStoreTopView).setSliderData(it)
        }

        // Transparent first so a missing or invalid hex leaves no earlier colour behind.
        itemView.setBackgroundColor(Color.TRANSPARENT)
        val bgColor = item.bizStyle?.backgroundColor?.hex
        if (bgColor != null && isHexColor(bgColor)) {
            itemView.setBackgroundColor(Color.parseColor(bgColor))
        }
    }
}
