/*
 * Chains an outer SamsRecyclerView to an inner RecommendRecyclerView inside a pull-to-refresh list
 * that acts as a nested-scroll parent. onStartNestedScroll remembers both lists, hooks a listener
 * onto the outer one and borrows its OverScroller. While the outer list is at its bottom,
 * onNestedPreScroll forwards drags to the recommend list. When a downward fling of the outer list
 * comes to rest at its bottom, the listener hands the scroller's leftover velocity on. The
 * flingDown flag links these steps: dispatchNestedPreFling sets it, and the hand-off or a
 * forwarded drag clears it.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.utils.binding.getOverScroller
import cn.velveren.app.utils.binding.isAtBottom
import cn.velveren.app.utils.binding.isAtTop
import cn.velveren.app.view.RecommendRecyclerView
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView

import com.tencent.srmsdk.logutil.LogUtil

class DecorationPullToRefreshLayout(context: Context?, attrs: AttributeSet?) : PullToRefreshRecyclerView(context, attrs), NestedScrollingParent3 {

    /**
     * Last RecommendRecyclerView to start a nested scroll; forwarded drags and handed-off fling
     * velocity go to it.
     */
    private var recommendRecyclerView: RecommendRecyclerView? = null
    private var samsRecyclerView: SamsRecyclerView? = null
    /**
     * True after dispatchNestedPreFling saw a positive (downward) velocity; the idle-state
     * hand-off reads and clears it, and any drag forwarded in onNestedPreScroll clears it too.
     */
    private var flingDown = false

    /**
     * Taken from the first SamsRecyclerView seen and never replaced, so later outer lists report
     * velocity through that same scroller.
     */
    private var scroller: OverScroller? = null

    fun setHeaderBgColor(color: Int) {
        headerLayout?.setContentBackgroundColor(color)
    }

    fun setFooterBgColor(color: Int) {
        footerLayout?.setContentBackgroundColor(color)
    }

    fun setBgColor(color: Int) {
        normalBackgroundColor = color
        pullBackgroundColor = color
        setBackgroundColor(color)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        if (target is RecommendRecyclerView) {
            recommendRecyclerView = target
        } else if (target is SamsRecyclerView) {
            // Removing before adding keeps a single copy of the listener however often nested
            // scrolls start on the same list.
            target.removeOnScrollListener(flingHandOffListener)
            target.addOnScrollListener(flingHandOffListener)
            if (scroller == null) {
                scroller = target.getOverScroller()
            }
            samsRecyclerView = target
        }
        return (axes and View.SCROLL_AXIS_VERTICAL) != 0
    }

    private val flingHandOffListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When a downward fling stops at the bottom of the outer list, pass the remaining velocity on
            if (newState == RecyclerView.SCROLL_STATE_IDLE && flingDown
                && recyclerView.isAtBottom()
            ) {
                flingDown = false
                // Velocity still held by the borrowed scroller when the outer list stopped; a null
                // scroller yields 0, and then nothing is flung.
                val velocityY = scroller?.currVelocity?.toInt() ?: 0
                if (velocityY > 0) {
                    recommendRecyclerView?.fling(0, velocityY)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A new touch stops any running fling of the refreshable list before interception is
        // decided.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            (refreshableView as SamsRecyclerView?)?.stopScroll()
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Reset on every call so an upward or zero fling never leaves a stale downward flag
        // behind.
        flingDown = false
        if (velocityY > 0) {
            flingDown = true
        }
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    private val nestedScrollHelper = NestedScrollingParentHelper(this)
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedScrollHelper.onStopNestedScroll(target, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Delegates to the six-argument form, which is empty, so leftover scroll is ignored and
        // consumed is left unchanged.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Once the outer list is at its bottom, the recommend list consumes the scroll
        if (target is SamsRecyclerView && target.isAtBottom()) {
            recommendRecyclerView?.let {
                try {
                    // Example: the outer list is at its bottom and dy = 30; if the recommend list
                    // can still scroll down, consumed[1] becomes 30 and it scrolls by 30, so the
                    // outer list moves none. If the recommend list is already at its bottom (or at
                    // its top for a negative dy), nothing is consumed and the outer list keeps the
                    // scroll.
                    if (dy > 0) {
                        if (!it.isAtBottom()) {
                            flingDown = false
                            consumed[1] = dy
                            it.scrollBy(dx, dy)
                        }
                    } else if (dy < 0) {
                        if (!it.isAtTop()) {
                            flingDown = false
                            consumed[1] = dy
                            it.scrollBy(dx, dy)
                        }
                    }
                } catch (e: Throwable) {
                    // Any throwable from the edge checks or scrollBy is logged, not rethrown.
                    LogUtil.e(e)
                }
            }
        }
    }
}
