/*
 * Opens and shuts by translation rather than scrolling. setOpen shows or hides the last child,
 * shifts every other child left by the menu's width, and calls the state listener only when the
 * state changes. The menu sits at the right edge with negative translationZ, so the content draws
 * over it. Horizontal moves past the touch slop are taken from the children, and the swipe is
 * judged only when the finger lifts.
 */
package cn.velveren.app.widget.swiperecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A list row whose last child is a menu behind the content, hidden while shut: swiping the row left by more than half
 * the menu's width opens it (the other children slide over by the menu's width), swiping right or closeMenu() shuts it.
 * A touch that lifts without moving clicks the row.
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var swipeEnable = true
    private var stateListener: ((Boolean) -> Unit)? = null

    var isOpen = false
        private set

    /**
     * This is read at call time from the laid-out menu, so before the first layout it is 0 and
     * opening shifts nothing.
     */
    private val menuWidth: Int
        get() = if (childCount > 1) getChildAt(childCount - 1).width else 0

    fun isMenuOpen(): Boolean = isOpen

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
    }

    fun setOnStateChangeListener(listener: (Boolean) -> Unit) {
        stateListener = listener
    }

    fun openMenu() = setOpen(true)

    fun closeMenu() = setOpen(false)

    fun close() = closeMenu()

    private fun setOpen(open: Boolean) {
        val changed = open != isOpen
        isOpen = open
        // INVISIBLE rather than GONE keeps the menu measured and laid out, so its width stays
        // known for the next open.
        if (childCount > 1) getChildAt(childCount - 1).visibility = if (open) View.VISIBLE else View.INVISIBLE
        for (i in 0 until childCount - 1) {
            getChildAt(i).translationX = if (open) -menuWidth.toFloat() else 0f
        }
        if (changed) stateListener?.invoke(open)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs once the children exist, so the menu starts hidden; the listener is not called
        // because the state has not changed.
        setOpen(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> return abs(ev.x - downX) > touchSlop
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.x - downX
                // For example, with a 200 px menu a 120 px left swipe passes -100 and opens the
                // menu, a right swipe beyond the slop closes it, and a 60 px left swipe changes
                // nothing.
                if (dx < -menuWidth / 2f) openMenu() else if (dx > touchSlop) closeMenu()
                else if (abs(dx) <= touchSlop && event.actionMasked == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 1) {
            val menu: View = getChildAt(childCount - 1)
            menu.layout(width - menu.measuredWidth, 0, width, menu.measuredHeight)
            menu.translationZ = -1f
        }
    }
}
