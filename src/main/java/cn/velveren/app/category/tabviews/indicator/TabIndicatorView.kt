package cn.velveren.app.category.tabviews.indicator

import android.content.Context
import android.view.View

class TabIndicatorView
/**
 * Constructor for view.
 *
 * @param backgroundColor The background color of the view.
 * @param width           The width of the view, or 0 to use the width hint
 * passed to [resolveWidth].
 * @param height          The height of the view, or 0 to use the height hint
 * passed to [resolveHeight].
 * @param gravity         The Gravity of the view.
 */
(context: Context,
 private val backgroundColor: Int,
 private val width: Int,
 private val height: Int,
 override val gravity: TabIndicator.Gravity = TabIndicator.Gravity.BOTTOM) : TabIndicator {

    // Only 0 falls back to the hint. Any other value, negative included, is returned as given.
    override fun resolveHeight(heightHint: Int): Int {
        return if (height != 0) height else heightHint
    }

    // Built once with a solid background. The colour is not applied again later.
    override val view: View =
            View(context).apply {
                setBackgroundColor(backgroundColor)
            }

    // Does nothing, so this indicator keeps its look while pages scroll.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun resolveWidth(widthHint: Int): Int {
        return if (width != 0) width else widthHint
    }
}
