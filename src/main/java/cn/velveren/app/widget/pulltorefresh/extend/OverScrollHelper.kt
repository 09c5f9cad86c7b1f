package cn.velveren.app.widget.pulltorefresh.extend

import kotlin.math.abs

/**
 * Lets a fling that runs past the top of a refreshable view show the pull-to-refresh header for a moment.
 */
object OverScrollHelper {

    fun onOverScroll(view: BasePullToRefresh, deltaX: Int, scrollX: Int, deltaY: Int, scrollY: Int,
                     scrollRange: Int, fuzzyThreshold: Int, scaleFactor: Float, isTouchEvent: Boolean) {
        if (isTouchEvent || view.currentMode == BasePullToRefresh.Mode.DISABLED || view.isRefreshing) return
        val newScrollY = scrollY + deltaY
        if (newScrollY < -fuzzyThreshold) {
            view.scrollTo(0, (scaleFactor * newScrollY).toInt())
        } else if (abs(newScrollY) <= fuzzyThreshold || newScrollY >= scrollRange) {
            view.scrollTo(0, 0)
        }
    }
}
