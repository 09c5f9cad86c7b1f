/*
 * Caps the height of a LinearLayout at 80% of the screen height by shrinking the incoming height
 * size before the normal linear measure runs.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import cn.velveren.app.manager.PhoneInfoManager

class MaxHeightLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Computed once, when the companion is first used, so the cap keeps that screen height for
         * the rest of the process.
         */
        private val maxHeight: Int = (PhoneInfoManager.instance.getScreenHeightPx()* 0.8).toInt()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only the size is clamped and the parent's mode is kept, so under UNSPECIFIED the cap is
        // only a hint.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(if (heightSize > maxHeight) maxHeight else heightSize , heightMode))
    }
}
