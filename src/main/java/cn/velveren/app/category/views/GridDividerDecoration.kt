/*
 * Computes per-item offsets and draws filled gaps for RecyclerViews laid out by GridLayoutManager
 * or StaggeredGridLayoutManager. getItemOffsets reads the span count from the layout manager and
 * splits the constructor's spanCount value across columns as horizontal gaps. spacing supplies
 * each bottom gap, and a top gap for rows picked by needsTopSpacing. onDraw paints those areas
 * with dividerPaint, which init builds from color.
 */
package cn.velveren.app.category.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 等间距的GridView头饰
 */
class GridDividerDecoration @JvmOverloads constructor(private val spanCount: Int = 1, private var spacing: Int = 0, color: Int = -0x1) : RecyclerView.ItemDecoration() {
    /**
     * Built in init, which runs after this initializer, so the null is replaced before
     * drawDividers force-unwraps it.
     */
    private var dividerPaint: Paint? = null
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Shadows the spanCount property: this local is the layout's span count (-1 for other
        // layout managers), while this.spanCount serves as the horizontal gap width.
        val spanCount = getSpanCount(parent)
        val addItem = parent.adapter
        val childCount = addItem?.itemCount ?: 0
        //每个item分摊的水平间距
        val sub = this.spanCount * (spanCount - 1) / spanCount
        val params = view.layoutParams as RecyclerView.LayoutParams
        val itemPosition = params.viewLayoutPosition
        val column = itemPosition % spanCount
        //item左侧间距
        val leftat = column * (this.spanCount - sub)
        //item右侧间距为分摊间距减去左侧间距
        val rightat = sub - leftat
        //判断是否需要在顶部加间距
        val topSpace = if (needsTopSpacing(parent, itemPosition, spanCount, childCount)) this.spacing * (spanCount - 1) / spanCount else 0
        // The bottom offset is always the full spacing; the top offset applies only to rows chosen
        // by needsTopSpacing.
        outRect.set(leftat, topSpace, rightat, this.spacing)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        drawDividers(canvas, parent)
    }

    /**
     * For each attached child, draws a bar spacing tall under it and a bar this.spanCount wide to
     * its right.
     */
    private fun drawDividers(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            //画横线
            c.drawRect(child.left.toFloat(), (child.bottom + params.bottomMargin).toFloat(), child.right.toFloat(), (child.bottom + params.bottomMargin + spacing).toFloat(), dividerPaint!!)
            //画竖线
            c.drawRect((child.right + params.rightMargin).toFloat(), child.top.toFloat(), (child.right + params.rightMargin + spanCount).toFloat(), (child.bottom + spacing).toFloat(), dividerPaint!!)
        }
    }

    private fun needsTopSpacing(parent: RecyclerView, itemPosition: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val lineCount = (itemPosition / spanCount) + 1
            return lineCount == 1
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (itemPosition < spanCount) {
                    return true
                }
            } else {
                // In a horizontal staggered grid with spanCount 3, this is true for positions 2,
                // 5, 8 and so on, the last item of each group.
                if ((itemPosition + 1) % spanCount == 0) {
                    return true
                }
            }
        }
        return false
    }

    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount = -1
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> spanCount = layoutManager.spanCount
            is StaggeredGridLayoutManager -> spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    /**
     * A spacing of 0 falls back to spanCount. A value of -1 is checked afterwards and becomes 0,
     * so passing -1 gives no vertical gap.
     */
    init {
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint!!.color = color
        dividerPaint!!.style = Paint.Style.FILL
        if (this.spacing == 0) {
            this.spacing = spanCount
        }
        if (this.spacing == -1) {
            this.spacing = 0
        }
    }
}
