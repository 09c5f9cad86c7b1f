/*
 * Draws a row of page children with a fixed gap, plus one extra last child centered over the child
 * at the current position. Setting an adapter has it add one child per page, then calls
 * onPagesAdded. setCurrentPosition stores the index and requests layout, which moves that last
 * child on the next pass.
 */
package cn.velveren.app.product.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.velveren.app.ResourceIds

open class PageIndicator(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The old adapter is detached before the new one is attached. With a null adapter or a count
     * of zero, the existing children stay in place; otherwise all views are rebuilt and the
     * position resets to 0.
     */
    var adapter: PageIndicatorAdapter? = null
        set(adapter) {
            if (field != null) {
                field!!.attachIndicator(null)
            }
            field = adapter
            adapter?.attachIndicator(this)
            adapter?.takeIf { it.getCount() > 0 }?.let { newAdapter ->
                removeAllViews()
                val count = newAdapter.getCount();
                for (i in 0 until count) {
                    this.adapter?.addPage(this)
                }
                this.adapter?.onPagesAdded(this)
                pageOffset = 0
                currentPosition = 0
                requestLayout()
            }
        }
    private val defaultSize = 10f
    private val spacing: Int
    private var pageOffset: Int = 0
    private var currentPosition: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.PageIndicator)
        // Gap in pixels between page children, from the first styleable attribute, default 10.
        this.spacing = typedArray.getDimension(0, 10.0f).toInt()
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        var contentLength = 0
        var contentHeight = 0
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val layoutParams = childView.layoutParams
                childView.measure(
                        View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY)
                )
                // the last child is the selection marker and takes no width of its own
                if (i != this.childCount - 1) {
                    contentLength += childView.measuredWidth
                }
                contentHeight = Math.max(childView.measuredHeight + paddingTop + paddingBottom, contentHeight)
            }
        }
        // The last child adds no gap. For example, four children of width 20 with spacing 10 give
        // 60 + 2 * 10 = 80, plus padding.
        val width = contentLength + (this.childCount - 2) * spacing + paddingRight + paddingLeft;
        setMeasuredDimension(width, contentHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Nothing is positioned unless the adapter added exactly one child beyond its page count.
        if (this.childCount != 0 && adapter != null && adapter!!.getCount() + 1 == childCount) {
            layoutChildren()
            alignLastToCurrent()
        }
    }

    // centers the last child (the selection marker) over the child at currentPosition
    private fun alignLastToCurrent() {
        val current = getChildAt(currentPosition)
        val last = getChildAt(childCount - 1)
        if (current != null && last != null) {
            // Integer halves of the size difference. A 30x30 marker over a 20x20 page at left 40,
            // top 5 gives w = h = 5 and places it at (35, 0).
            val w = (last.measuredWidth - current.measuredWidth) / 2
            val h = (last.measuredHeight - current.measuredHeight) / 2;
            val x = current.left - w;
            val y = current.top - h;
            last.layout(x, y, x + last.measuredWidth, y + last.measuredHeight)
        }
    }


    private fun layoutChildren() {
        if (adapter == null) return
        var y = paddingLeft;
        var i = 0
        val count = childCount - 1;
        while (i < count) {
            val view = getChildAt(i)
            val top = (measuredHeight - view.measuredHeight) / 2 + paddingTop
            view.layout(y, top, y + view.measuredWidth, top + view.measuredHeight)
            y += view.measuredWidth + spacing
            i++;
        }
    }


    /**
     * There is no range check. An index with no child makes getChildAt return null, so the marker
     * stays where it was.
     */
    open fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
        pageOffset = 0;
        requestLayout();
    }

    abstract class PageIndicatorAdapter {
        private var indicator: PageIndicator? = null

        fun attachIndicator(indicator: PageIndicator?) {
            this.indicator = indicator
        }

        abstract fun getCount(): Int

        abstract fun addPage(indicator: PageIndicator)

        abstract fun onPagesAdded(indicator: PageIndicator)
    }

}
