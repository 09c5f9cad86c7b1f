/*
 * Reads scroll positions from a RecyclerView's layout manager. The position getters treat
 * LinearLayoutManager and StaggeredGridLayoutManager the same way, and return NO_POSITION for any
 * other manager. isAtTop and isAtBottom compare completely visible positions with 0 and with the
 * last adapter index. getOverScroller reaches the fling scroller through reflection.
 */
package cn.velveren.app.utils.binding

import android.widget.OverScroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.reflect.Field

fun RecyclerView.LayoutManager.getFirstCompletelyVisiblePosition(): Int {
    // GridLayoutManager extends LinearLayoutManager, so it takes the first branch. Passing null
    // lets the staggered manager allocate an array sized to its span count, and minOrNull only
    // yields null for an empty array.
    return when (this) {
        is LinearLayoutManager -> this.findFirstCompletelyVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
        else -> RecyclerView.NO_POSITION
    }
}
/**
 * With two spans whose last completely visible items are [9, 10], this returns 10. A span with no
 * such item reports NO_POSITION (-1), which max ignores unless every span reports it.
 */
fun RecyclerView.LayoutManager.getLastCompletelyVisiblePosition(): Int {
    return when (this) {
        is LinearLayoutManager -> this.findLastCompletelyVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
        else -> RecyclerView.NO_POSITION
    }
}

/**
 * Unlike the two functions above, these also count partly visible items.
 */
fun RecyclerView.LayoutManager.getFirstVisiblePosition(): Int {
    return when (this) {
        is LinearLayoutManager -> this.findFirstVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
        else -> RecyclerView.NO_POSITION
    }
}
fun RecyclerView.LayoutManager.getLastVisiblePosition(): Int {
    return when (this) {
        is LinearLayoutManager -> this.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> this.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
        else -> RecyclerView.NO_POSITION
    }
}

/** 是否已经滑动到顶部 */
fun RecyclerView.isAtTop(): Boolean {
    // Without a layout manager, both this check and isAtBottom report false.
    val manager = layoutManager ?: return false

    return when (manager) {
        is LinearLayoutManager -> manager.findFirstCompletelyVisibleItemPosition() == 0
        is StaggeredGridLayoutManager -> {
            // StaggeredGridLayoutManager 可能会有多个列（span）
            val firstVisibleItems = manager.findFirstCompletelyVisibleItemPositions(null)
            // Any span that starts at item 0 counts: spans reporting [0, 1] mean the list is at
            // the top.
            firstVisibleItems.any { it == 0 }
        }
        else -> false
    }
}

/** 是否已经滑动到底部 */
fun RecyclerView.isAtBottom(): Boolean {
    // This is the last adapter index: with 20 items it is 19, and any span whose last completely
    // visible item is 19 means the list is at the bottom.
    val lasePosition = (adapter?.itemCount ?: 0) - 1
    val manager = layoutManager ?: return false

    return when (manager) {
        is LinearLayoutManager -> {
            val lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition()
            lasePosition == lastVisiblePosition
        }
        is StaggeredGridLayoutManager -> {
            // StaggeredGridLayoutManager 可能会有多个列（span）
            val lastVisibleItems = manager.findLastCompletelyVisibleItemPositions(null)
            // 判断各列中的最后完整可见项是否有最后一个项
            lastVisibleItems.any { it == lasePosition }
        }
        else -> false
    }
}

fun RecyclerView.getOverScroller(): OverScroller {
    // Reads RecyclerView's private ViewFlinger "mViewFlinger" and its "mOverScroller" by their
    // declared names in the recyclerview library the app is built with.
    val mViewFlingerField: Field = RecyclerView::class.java.getDeclaredField("mViewFlinger")
    // The field is private, so without isAccessible the get call throws IllegalAccessException.
    mViewFlingerField.isAccessible = true
    val mViewFlinger = mViewFlingerField.get(this)
    val mOverScrollerField: Field = mViewFlinger.javaClass.getDeclaredField("mOverScroller")
    mOverScrollerField.isAccessible = true
    return mOverScrollerField.get(mViewFlinger)  as OverScroller
}
