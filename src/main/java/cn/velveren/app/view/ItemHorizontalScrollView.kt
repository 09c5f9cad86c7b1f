/*
 * Scrolls a row sideways to reveal a second panel, then snaps fully open or shut when the finger
 * lifts. The slide distance is the width of the second child inside the first child. It is read in
 * a post after attach, once layout has sized it. Lifting the finger picks expand or collapse,
 * onScrollChanged reports both edges to a listener, and disabling scroll forces a collapse.
 */
package cn.velveren.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 支持横向滑动展开/收起的滚动视图
 */
class ItemHorizontalScrollView(context: Context?, attrs: AttributeSet?) :
    HorizontalScrollView(context, attrs, 0) {

    /**
     * This stays 0 until updateMaxScrollWidth runs, and stays 0 if the content has fewer than two
     * children.
     */
    private var maxScrollWidth = 0
    /**
     * These state values are exposed through the getters below; settling is never assigned in this
     * class.
     */
    private val scrollStateIdle = 0
    private val scrollStateDragging = 1
    private val scrollStateSettling = 2
    private var scrollState = scrollStateIdle
    private var isExpand = false
    private var isScrollEnable = true
    private var onItemHorizontalListener: OnItemHorizontalListener? = null

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isScrollEnable) return false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollState = scrollStateDragging
            }

            MotionEvent.ACTION_UP -> {
                scrollState = scrollStateIdle
                // The snap point is one third of the width: with maxScrollWidth 300, releasing at
                // scrollX 99 collapses and releasing at 100 expands.
                if (scrollX < (maxScrollWidth / 3)) {
                    collapse()
                } else {
                    expand()
                }
            }
        }

        return super.onTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so the width is read after the pending layout pass has measured the children.
        post { updateMaxScrollWidth(this) }
    }

    private fun updateMaxScrollWidth(scrollView: ItemHorizontalScrollView) {
        val childAt = scrollView.getChildAt(0)
        val viewGroup = if (childAt is ViewGroup) childAt else null
        val measuredWidth = viewGroup?.width

        if (viewGroup != null && viewGroup.childCount >= 2) {
            scrollView.maxScrollWidth = viewGroup.getChildAt(1).width
        }
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // While maxScrollWidth is 0, every position counts as expanded, including 0, so
        // onCollapsed is not called.
        if (l >= maxScrollWidth) {
            isExpand = true;
            onItemHorizontalListener?.onExpanded()
        } else if (l == 0) {
            isExpand = false;
            onItemHorizontalListener?.onCollapsed()
        }
        LogUtil.d("---------$l $oldl  maxScrollWidth $maxScrollWidth isExpand $isExpand")
    }

    fun expand() {
        isExpand = true
        // Scrolls by the full width from the current position, and HorizontalScrollView stops at
        // the end of the content.
        smoothScrollBy(maxScrollWidth, 0)
    }

    fun collapse() {
        isExpand = false
        // Scrolling by -scrollX always lands exactly at 0.
        smoothScrollBy(-scrollX, 0)
    }

    fun getEnableScroll(): Boolean {
        return isScrollEnable
    }

    fun getSCROLL_STATE_DRAGGING(): Int {
        return scrollStateDragging
    }

    fun getSCROLL_STATE_IDLE(): Int {
        return scrollStateIdle
    }

    fun getSCROLL_STATE_SETTLING(): Int {
        return scrollStateSettling
    }

    /**
     * if false -> collapse the view
     */
    fun setEnableScroll(scrollEnable: Boolean) {
        this.isScrollEnable = scrollEnable
        if (!scrollEnable) {
            collapse()
        }
    }

    fun setExpand(expanded: Boolean) {
        this.isExpand = expanded
    }

    fun setOnItemHorizontalListener(listener: OnItemHorizontalListener) {
        this.onItemHorizontalListener = listener
    }

    /**
     * 横向滑动展开/收起监听
     */
    interface OnItemHorizontalListener {

        /**
         * 收起滚动到最左边
         */
        fun onCollapsed()

        /**
         * 滚动距离达到最大宽度时展开
         */
        fun onExpanded()
    }
}
