/*
 * Wraps a scrollable web view in the pull-to-refresh container, so that a completed pull reloads
 * the page. Whether a pull may start at the top or the end is decided from the web view's scroll
 * offset, compared against its scaled content height. The inner web view reports its over-scrolls
 * back to this container through OverScrollHelper. The web view's own state is saved into, and
 * restored from, the same bundle as the container's state.
 */
package cn.velveren.app.webview

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import cn.velveren.app.widget.pulltorefresh.extend.BasePullToRefresh
import cn.velveren.app.widget.pulltorefresh.extend.OverScrollHelper
import kotlin.math.floor
import kotlin.math.max

class PullToRefreshWebView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null
) : BasePullToRefresh(context, attrs) {

    init {
        // A completed refresh reloads the page currently shown in the hosted web view.
        this.setOnRefreshListener { refreshView ->
            (refreshView?.refreshableView as BaseWebView?)?.reload()
        }
    }

    public override fun createRefreshableView(context: Context, attrs: AttributeSet?): View {
        return createWebView(context, attrs);
    }

    override fun getPullToRefreshScrollDirection(): ScrollDirection {
        return ScrollDirection.VERTICAL
    }

    protected fun createWebView(context: Context, attrs: AttributeSet?): BaseWebView {
        return ScrollWebView(context, attrs)
    }

    /**
     * A pull down may start only at the very top. With no view the comparison becomes null == 0,
     * so the result is false.
     */
    override fun isReadyForPullStart(): Boolean {
        return (mRefreshableView as BaseWebView?)?.webScrollY == 0;
    }

    /**
     * Content height is unscaled, so it is multiplied by the zoom first. For example, content 1000
     * at scale 2 gives 2000, and an 800-tall view counts as at the end once scrollY reaches 1200.
     * With no view, every fallback gives 0 >= 0, so the result is true.
     */
    override fun isReadyForPullEnd(): Boolean {
        val contentHeight: Int = (mRefreshableView as BaseWebView?)?.contentHeight ?: 0
        val sc: Float = (mRefreshableView as BaseWebView?)?.scale ?: 1f
        val cy = floor((contentHeight * sc).toDouble()).toFloat()
        val cs: Float = (mRefreshableView as BaseWebView?)?.webScrollY?.toFloat() ?: 0f
        return cs >= cy - ((mRefreshableView as BaseWebView?)?.height ?: 0)
    }

    /**
     * The web view's history state is read from the same bundle, after the container's own
     * entries.
     */
    override fun restoreRefreshableViewState(bundle: Bundle?) {
        super.restoreRefreshableViewState(bundle)
        (mRefreshableView as BaseWebView?)?.restoreState(bundle)
    }

    override fun saveRefreshableViewState(bundle: Bundle?) {
        super.saveRefreshableViewState(bundle)
        (mRefreshableView as BaseWebView?)?.saveState(bundle)
    }

    inner class ScrollWebView(context: Context, attrs: AttributeSet?) : BaseWebView(
            context, attrs) {
        /**
         * The over-scroll is reported after normal scroll handling, and the super result is
         * returned unchanged, so the web view's own scrolling behaves as usual.
         */
        override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
                                  scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
                                  maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
            val returnValue: Boolean = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)

            OverScrollHelper.onOverScroll(this@PullToRefreshWebView, deltaX, scrollX, deltaY, scrollY, getScrollRange(), 2, 1.5f, isTouchEvent)
            return returnValue
        }


        /**
         * Uses the same scaled height as isReadyForPullEnd, minus this view's inner height without
         * padding, and clamps the result at 0. For example, content 2000 in an 800-tall view with
         * no padding gives 1200, and content shorter than the view gives 0.
         */
        private fun getScrollRange(): Int {
            val contentHeight: Int = (mRefreshableView as BaseWebView?)?.contentHeight ?: 0
            val sc: Float = (mRefreshableView as BaseWebView?)?.scale ?: 1f
            var scrollRange = 0.0;
            val cy = floor((contentHeight * sc).toDouble())
            val cs = height - this.paddingBottom - this.paddingTop
            scrollRange = max(0.0, cy - cs)
            return scrollRange.toInt()
        }
    }

    companion object
}
