/*
 * A ScrollView that turns vertical drags into changes of another view's top margin, moving it
 * between a collapsed position of -maxMargin and an open position of 0. dispatchTouchEvent follows
 * each gesture from press to release and steps offset by each move's delta. When it handles a
 * move, it returns true without passing the event on, so the ScrollView itself does not scroll for
 * that event. A direction icon is rotated from offset on every change, and a click on it, like
 * toggle, flips between the two ends.
 */
package cn.velveren.app.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.tencent.srmsdk.ext.margin

/**
 * 自定义滑动布局
 */
class MyCustomScrollView : ScrollView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var lastY = 0f // 上一次的Y坐标
    private var scrollView: View? = null // 滑动视图
    private var consumed = false // 用来标记事件是否被消费
    private var startY = 0f // 按下坐标
    private var downDistance = 0f // 第一次移动时相对按下坐标的距离
    private var offset = 0 // 一直滑动中的偏移量
    private var maxMargin = 0 // 最大位移
    private var directionView: View? = null // 方向图标
    private var startScrollY = 0 // scroll的初始偏移量
    private var scrollEnabled = false // 是否允许滚动
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY
                downDistance = 0f
                startY = ev.rawY
                consumed = false
                startScrollY = scrollY
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY: Float = ev.rawY
                val deltaY: Float = currentY - lastY
                lastY = currentY
                if (downDistance == 0f) downDistance = currentY - startY
                // Opening needs a downward move, content scrolled to the top both now and at the
                // press, a gesture whose first movement was downward, and a target not yet fully
                // open.
                if (scrollEnabled && deltaY > 0 && scrollY == 0 && startScrollY == 0 && downDistance > 0 && offset < 0
                ) {
                    offset += deltaY.toInt()
                    if (offset >= 0) offset = 0
                    // The rotation maps offset linearly, so 0 gives 180 degrees and -maxMargin
                    // gives 0; with maxMargin 200, an offset of -100 gives 90.
                    directionView!!.setRotation(180 + (offset * 180).toFloat() / maxMargin)
                    if (scrollView != null) scrollView!!.margin(0, offset, 0, 0)
                    consumed = true
                } else if (scrollEnabled && deltaY < 0 && offset > -maxMargin
                ) {
                    offset += deltaY.toInt()
                    if (offset <= -maxMargin) offset = -maxMargin
                    directionView!!.setRotation(180 + (offset * 180).toFloat() / maxMargin)
                    if (scrollView != null) scrollView!!.margin(0, offset, 0, 0)
                    consumed = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (offset > -maxMargin && offset < 0
                ) {
                    // On release, a position strictly between the ends snaps to the nearer one:
                    // with maxMargin 200, offset -80 is above -100 and becomes 0, while -130
                    // becomes -200.
                    offset = if (offset > -maxMargin / 2) 0 else -maxMargin
                    directionView!!.setRotation(180 + (offset * 180).toFloat() / maxMargin)
                    if (scrollView != null) scrollView!!.margin(0, offset, 0, 0)
                }
            }
            else -> {}
        }
        // Once any move in a gesture has been handled, consumed stays true until the next press,
        // so every later event of that gesture, release included, skips the ScrollView.
        return if (!consumed) super.dispatchTouchEvent(ev) else true
    }

    fun setMaxMargin(maxMargin: Int) {
        // Only the first nonzero value is taken, and later calls are ignored.
        if (this.maxMargin == 0) {
            this.maxMargin = maxMargin
            if (scrollView != null) {
                scrollView!!.margin(0, -this.maxMargin, 0, 0)
                offset = -this.maxMargin
            }
        }
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
        if (!scrollEnabled && scrollView != null) {
            offset = -maxMargin
            scrollView!!.margin(0, -maxMargin, 0, 0)
            directionView?.setRotation(0f)
        }
    }

    fun setDirectionView(directionView: View) {
        this.directionView = directionView
        bindDirectionClick()
    }

    fun setScrollView(scrollView: View) {
        this.scrollView = scrollView
        if (maxMargin != 0) {
            if (scrollView != null) scrollView.margin(0, -maxMargin, 0, 0)
            offset = -maxMargin
        }
        bindDirectionClick()
    }

    /**
     * The listener is attached only once both views are set, which is why both setters call this
     * in either order.
     */
    private fun bindDirectionClick() {
        if (directionView != null && scrollView != null) {
            directionView!!.setOnClickListener { v: View? ->
                offset = if (offset > -maxMargin / 2) {
                    -maxMargin
                } else {
                    0
                }
                scrollView!!.margin(0, offset, 0, 0)
                directionView!!.setRotation(180 + (offset * 180).toFloat() / maxMargin)
            }
        }
    }

    fun toggle() {
        offset = if (offset > -maxMargin / 2) -maxMargin else 0
        if (scrollView != null) {
            scrollView!!.margin(0, offset, 0, 0)
        }
        directionView?.setRotation(180 + (offset * 180).toFloat() / maxMargin)
    }
}
