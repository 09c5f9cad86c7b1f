/*
 * Describes a tab indicator that supplies its own view, its placement gravity and its size, and
 * follows page scrolling so it can move or redraw with the tabs.
 */
package cn.velveren.app.category.tabviews.indicator

import android.view.View

interface TabIndicator {

    val gravity: Gravity

    val view: View

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun resolveWidth(widthHint: Int): Int

    fun resolveHeight(heightHint: Int): Int

    enum class Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
