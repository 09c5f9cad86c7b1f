/*
 * Binds a hot-area module. A DcHotAreaView, the first child of a frame, is scaled to the
 * background image's size, and the same scale is applied to its hot zones. A tap on a zone is
 * turned into an anchor key for the holder's listener, and report info is attached. The background
 * is cleared, then tinted with the module's hex color if it is valid.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.decoration.coupon.ViewSizer
import cn.velveren.app.decoration.view.DcHotAreaView
import cn.velveren.app.home.model.PageModuleItem
import com.tencent.srmsdk.utils.DisplayUtil

class HotAreaViewHolder(val view: View) :
    BaseViewHolder<PageModuleItem>(view) {

    override fun bind(item: PageModuleItem) {
        (view as FrameLayout).apply {
            (getChildAt(0) as DcHotAreaView).let { hotAreaView ->
                val width = item.renderContent?.backgroundFile?.width ?: 0
                val height = item.renderContent?.backgroundFile?.height ?: 0
                // Missing background dimensions are passed as 0. The returned scale is reused
                // below so the zone coordinates match the scaled image.
                val scale = ViewSizer.scaleToScreenWidth(
                    hotAreaView, width, height,
                    DisplayUtil.dpToPx(12),
                    DisplayUtil.dpToPx(12),
                )
                hotAreaView.setImageUrl(item.renderContent?.backgroundFile?.src ?: "", true)
                hotAreaView.scaleHotZones(item.renderContent?.hotZoneValue, scale)
                // Zone tap handler that looks up anchorSetting at the tapped index. An empty list,
                // an out-of-range index or a blank key returns false. Otherwise the key goes to
                // the listener and true is returned. For example, index 2 with three settings uses
                // the third entry's anchorkey, while index 3 returns false.
                hotAreaView.onHotZoneValueBlock = block@{ index ->
                    val anchorkey = item.bizStyle?.anchorSetting?.let {
                        if (it.isNotEmpty() && (0 until it.size).contains(index)) {
                            it[index].anchorkey
                        } else {
                            null
                        }
                    }
                    if (anchorkey.isNullOrEmpty()) return@block false
                    listener?.invoke(anchorkey)
                    true
                }
                hotAreaView.setComponentInfo(
                    Component(
                        component_id = item.pageModuleId,
                        component_name = item.moduleSign,
                        component_position = componentPosition, element_name = "apppage"
                    )
                )
                // Reset on every bind so a recycled view does not keep an earlier module's color.
                view.setBackgroundColor(Color.TRANSPARENT)
            }

        }
        item.bizStyle?.backgroundColor?.hex?.let {
            if (isHexColor(it))
                view.setBackgroundColor(Color.parseColor(it))
        }
    }

}
