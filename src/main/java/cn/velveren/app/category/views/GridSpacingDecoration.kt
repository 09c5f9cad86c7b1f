/*
 * Sets item spacing for a StaggeredGridLayoutManager list. Span 0 gets the wide edge spacing on
 * its left and the narrow inner spacing on its right, every other span gets the reverse, and every
 * item gets bottom spacing.
 */
package cn.velveren.app.category.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.srmsdk.utils.DisplayUtil

class GridSpacingDecoration(
    private val edgeSpacing: Int = DisplayUtil.dpToPx(12),
    private val verticalSpacing: Int = DisplayUtil.dpToPx(9),
    private val innerSpacing: Int = DisplayUtil.dpToPx(4),
): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any other layout params type makes this cast throw a ClassCastException.
        val layoutManager = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // 左侧要宽，右侧要窄
        if (layoutManager.spanIndex == 0) {
            outRect.left = edgeSpacing
            outRect.right = innerSpacing
        } else {
            outRect.left = innerSpacing
            outRect.right = edgeSpacing
        }
        outRect.bottom = verticalSpacing
    }
}
