/*
 * Binds a spacer module. When spacing is not shown, the view is resized to the module's height in
 * dp, then its background is cleared and tinted with a valid hex color.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.decoration.coupon.ViewSizer
import cn.velveren.app.home.model.PageModuleItem
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @des  间距视图viewholder
 */
class SpacingViewHolder(val view: View, private val showSpacing: Boolean) :
    BaseViewHolder<PageModuleItem>(view) {

    override fun bind(item: PageModuleItem) {
        // When showSpacing is true, the size is left as inflated; a missing height passes 0 dp.
        if (!showSpacing) {
            ViewSizer.setViewSize(view, 0, DisplayUtil.dpToPx(item.bizStyle?.height ?: 0))
        }
        // Reset first so a recycled spacer does not keep a previous module's color.
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        item.bizStyle?.backgroundColor?.hex?.let {
            if (isHexColor(it))
                view.setBackgroundColor(Color.parseColor(it))
        }
    }

}
