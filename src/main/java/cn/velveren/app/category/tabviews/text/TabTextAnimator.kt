/*
 * Restyles a tab's text as the pager scrolls, blending its color and text size between two
 * settings by the scroll offset and making it bold only at full offset. The two builder setters
 * must be called before scrolling for any color or size change to happen.
 */
package cn.velveren.app.category.tabviews.text

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import cn.velveren.app.category.tabviews.TabBar.OnTransitionListener

class TabTextAnimator : OnTransitionListener {

    /**
     * The -1 defaults leave text size untouched until a positive range is set.
     */
    private var toSp = -1f
    private var fromSp = -1f
    private var isSp = false
    private var spDelta = -1f
    private var colorInterpolator: ColorInterpolator? = null

    fun setScaleRange(from: Float, to: Float): TabTextAnimator {
        isSp = false
        fromSp = from
        toSp = to
        spDelta = from - to
        return this
    }

    fun setColorRange(fromColor: Int, toColor: Int): TabTextAnimator {
        // The colors are passed swapped, so step 0 gives toColor and step 100 gives fromColor.
        colorInterpolator = ColorInterpolator(toColor, fromColor, COLOR_GRADUATION)
        return this
    }

    /**
     * Throws ClassCastException when the tab item view is not itself a TextView.
     */
    fun findTextView(tabItemView: View, position: Int): TextView {
        return tabItemView as TextView
    }

    override fun onPageScrolled(view: View, position: Int, positionOffset: Float) {
        val textView = findTextView(view, position)
        colorInterpolator?.apply {
            // The offset from 0 to 1 maps to steps 0 to 100, so offset 0 shows toColor and offset
            // 1 shows fromColor.
            textView.setTextColor(interpolate((COLOR_GRADUATION * positionOffset).toInt()))
        }

        if (positionOffset == 1f) {
            textView.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            textView.setTypeface(Typeface.DEFAULT)
        }

        // Size runs from toSp at offset 0 to fromSp at offset 1, for example from 14 and to 18
        // give spDelta -4 and 16 at offset 0.5.
        if (toSp > 0 && fromSp > 0) {
            if (isSp) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toSp + spDelta * positionOffset)
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, toSp + spDelta * positionOffset)
            }
        }
    }

    companion object {
        private const val COLOR_GRADUATION = 100
    }
}
