/*
 * Rebuilds every child from the adapter when an adapter is set or reports a change, and routes
 * each child's click to the tag listener with its index. Measuring and layout walk the children in
 * the same order and skip GONE ones. Both count margins in each child's width and start a new row
 * once the next child would pass the width inside the padding. The generateLayoutParams overrides
 * give every child MarginLayoutParams, which both passes cast to.
 */
package cn.velveren.app.widget.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its tag views out in rows, left to right, starting a new row when one is full. The views come from its
 * [adapter]; a tap on one goes to the tag click listener with its position. [maxSelectCount] is how many tags may be
 * selected (-1: any number); the listener keeps the selection.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    var maxSelectCount = -1

    private var tagClickListener: OnTagClickListener? = null

    private var flowAdapter: FlowLayoutAdapter<*>? = null

    /**
     * Reading this before any adapter is set throws IllegalStateException from checkNotNull.
     */
    var adapter: FlowLayoutAdapter<*>
        get() = checkNotNull(flowAdapter) { "no adapter set" }
        set(value) {
            flowAdapter = value
            @Suppress("UNCHECKED_CAST")
            val typed = value as FlowLayoutAdapter<Any?>
            // Assigning the adapter replaces its change callback, so notifyDataChanged refills
            // only the layout that took the adapter last.
            value.onChanged = { fillViews(typed) }
            fillViews(typed)
        }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        tagClickListener = listener
    }

    private fun <T> fillViews(adapter: FlowLayoutAdapter<T>) {
        removeAllViews()
        adapter.data.forEachIndexed { index, value ->
            val view = adapter.getView(this, index, value)
            // The index is captured for each view, so the reported position is the adapter order
            // at the last fill.
            view.setOnClickListener { tagClickListener?.onTagClick(it, index, this) }
            addView(view)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // An UNSPECIFIED width spec sets no limit, so every child stays on one row.
        val limited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The lineWidth > 0 check keeps a child wider than the row from leaving an empty row
            // above it. For example, with maxWidth 300 and widths 120, 120, 120, the third child
            // gives 360 > 300, so row one ends at 240 and the third child starts row two.
            if (limited && lineWidth > 0 && lineWidth + w > maxWidth) {
                width = maxOf(width, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
        }
        // The last row never reaches the wrap branch, so it is added here.
        width = maxOf(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // This is the test from onMeasure shifted by paddingLeft: x + w > maxRight is the same
            // as lineWidth + w > width minus both paddings.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
