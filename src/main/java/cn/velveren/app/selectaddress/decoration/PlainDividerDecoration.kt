/*
 * Draws thin dividers between RecyclerView children, starting dividerInset from the left and
 * running to the parent's full width. getItemOffsets reserves dividerHeight below every item, and
 * onDraw paints into that gap for all attached children but the last.
 */
package cn.velveren.app.selectaddress.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class PlainDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerHeight = DisplayUtil.dpToPx(0.5f).toFloat()
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dividerInset: Float = DisplayUtil.dpToPx(16).toFloat()

    init {
        dividerPaint.color = CodeUtil.getColorFromResource(R.color.color_DCE0E4)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The Float height is truncated with toInt, so the reserved gap is whole pixels while the
        // painted rectangle keeps the fractional height.
        outRect.bottom = dividerHeight.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Only the left side is inset; the divider runs to the parent's right edge, including any
        // right padding.
        val right = parent.width.toFloat()
        var i = 0
        // No divider is drawn below the last child
        val count = childCount - 1
        // Iterates attached children in child order, so dividers follow what is on screen rather
        // than adapter positions.
        while (i < count) {
            val childAt = parent.getChildAt(i)
            val top = childAt.bottom.toFloat()
            val bottom = childAt.bottom + dividerHeight
            c.drawRect(dividerInset, top, right, bottom.toFloat(), dividerPaint)
            i++
        }
    }
}
