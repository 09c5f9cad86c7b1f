/*
 * Sets horizontal gaps between grid cells from the column index. Outer columns get no gap on their
 * screen-edge side, and vertical offsets are left unchanged.
 */
package cn.velveren.app.decoration.itemdecoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 网格图之间的边界间隔
 */
class GridEdgeDecoration : RecyclerView.ItemDecoration() {
    private val edgeSpace = DisplayUtil.dpToPx(9)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The RecyclerView must use a GridLayoutManager, or this cast throws.
        val manager = parent.layoutManager as GridLayoutManager
        // The column is position % spanCount. With spanCount 3, position 0 gets left 0 and right
        // 9dp, position 1 gets 9dp on both sides, and position 2 gets left 9dp and right 0.
        // Neighbours are 18dp apart. With spanCount 1, every item takes the first branch.
        if (parent.getChildAdapterPosition(view) % manager.spanCount == 0) {
            outRect.left = 0
            outRect.right = edgeSpace
        } else if (parent.getChildAdapterPosition(view) % manager.spanCount == manager.spanCount - 1) {
            outRect.left = edgeSpace
            outRect.right = 0
        } else {
            outRect.left = edgeSpace
            outRect.right = edgeSpace
        }
    }
}
