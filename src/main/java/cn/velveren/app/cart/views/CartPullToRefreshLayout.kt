/*
 * Couples nested scrolling between the cart's SwipeRecyclerView and a RecommendRecyclerView below
 * it, on top of the pull-to-refresh base view. onStartNestedScroll records whichever list starts a
 * scroll and attaches the fling listener to the swipe list. Once the swipe list is at its bottom,
 * onNestedPreScroll passes drag distance on to the recommend list. When an upward fling ends with
 * the swipe list at its bottom, the listener hands the remaining velocity from the OverScroller to
 * the recommend list. dispatchNestedPreFling, the listener and onNestedPreScroll all share
 * flingUp.
 */
package cn.velveren.app.cart.views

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
import cn.velveren.app.widget.swiperecyclerview.SwipeRecyclerView
import com.tencent.srmsdk.logutil.LogUtil

/**
 *  购物车下拉刷新组件
 */
class CartPullToRefreshLayout(context: Context?, attrs: AttributeSet?) :
    CartPullToRefreshRecyclerBaseView(context, attrs), NestedScrollingParent3 {

    private var recommendList: RecommendRecyclerView? = null
    private var swipeList: SwipeRecyclerView? = null
    /**
     * True after a fling with positive Y velocity; cleared when that fling is handed over or when
     * a drag is forwarded.
     */
    private var flingUp = false
    private var scroller: OverScroller? = null

    private val parentHelper: NestedScrollingParentHelper = NestedScrollingParentHelper(this)

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        if (target is RecommendRecyclerView) {
            this.recommendList = target
        } else if (target is SwipeRecyclerView) {
            // Removing the listener before adding it keeps a single copy on the list, even though
            // this runs at the start of every nested scroll.
            target.removeOnScrollListener(flingScrollListener)
            target.addOnScrollListener(flingScrollListener)
            // The OverScroller is taken from the first SwipeRecyclerView seen and then kept.
            if (null == scroller) {
                scroller = target.getOverScroller()
            }
            this.swipeList = target
        }
        // Only vertical nested scrolls are accepted; horizontal ones are left to the child.
        return (nestedScrollAxes and SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Each new touch clears the swipe list's swipe state before the base class decides on
        // interception.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            (this.refreshableView as? SwipeRecyclerView)?.resetSwipeState()
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        flingUp = false
        if (velocityY > 0) {
            flingUp = true
        }
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    private val flingScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && flingUp) {
                if (recyclerView.isAtBottom()) {
                    flingUp = false
                    // With no scroller the velocity is 0, and a velocity of zero or less starts no
                    // fling.
                    val v = (scroller?.currVelocity?.toInt() ?: 0)
                    if (v > 0) {
                        recommendList?.fling(0, v)
                    }
                }
            }
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, nestedScrollAxes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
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
        // This variant delegates to the six-argument one, which does nothing, so unconsumed scroll
        // is dropped.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
    }

    /**
     * 描述：静止时同步两个recycler滑动(swipeRecyclerView先动，recommendRecyclerView后动)
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (target !is SwipeRecyclerView) {
            return
        }
        if (!target.isAtBottom()) {
            return
        }
        if (recommendList == null) {
            return
        }
        try {
            // Positive dy scrolls toward later items, and the recommend list takes all of it until
            // it reaches its bottom; a 30px drag, for example, is fully consumed and scrolls it by
            // 30px.
            if (dy > 0) {//recommend自动滚动
                if (!recommendList!!.isAtBottom()) {
                    flingUp = false
                    consumed[1] = dy
                    recommendList?.scrollBy(dx, dy)
                }
            } else if (dy < 0) {//滚动上滑
                // Negative dy is consumed only while the recommend list can still scroll back
                // toward its top.
                if (!recommendList!!.isAtTop()) {
                    flingUp = false
                    consumed[1] = dy
                    recommendList?.scrollBy(dx, dy)
                }
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
        }

    }

}
