/*
 * A ViewPager that ignores swipe paging by default. setNoScroll(false) restores normal dragging,
 * and setCurrentItem still switches pages from code in either mode.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可设置是否禁止滑动切换页面的ViewPager
 */
class NoScrollViewPager : ViewPager {

    var mNoScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setNoScroll(noScroll: Boolean) {
        mNoScroll = noScroll
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false from both touch handlers while mNoScroll is set means the pager neither
        // intercepts nor consumes drags, so touches reach its child pages.
        return if (mNoScroll) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (mNoScroll) {
            false
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }
}
