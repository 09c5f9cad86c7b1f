/*
 * Spaces the items of a StaggeredGridLayoutManager list. Full-span rows get no offsets, and the
 * other items get 12 dp on their outer edge, 4 dp on the inner edge and 9 dp below.
 */
package cn.velveren.app.personalcenter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.srmsdk.utils.DisplayUtil

class StaggeredSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // This cast throws if the list is laid out by any other layout manager.
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams

        // 占满整行的条目不留间距
        if (layoutParams.isFullSpan) {
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = 0
            outRect.top = 0
            return
        }

        // 左列与右列的左右间距相反
        if (layoutParams.spanIndex == 0) {
            // Two neighbouring items are separated by 4 + 4 = 8 dp, while the screen edges get 12
            // dp.
            outRect.left = DisplayUtil.dpToPx(12)
            outRect.right = DisplayUtil.dpToPx(4)
        } else {
            outRect.left = DisplayUtil.dpToPx(4)
            outRect.right = DisplayUtil.dpToPx(12)
        }
        // No top offset is set, so the first row starts flush with the list.
        outRect.bottom = DisplayUtil.dpToPx(9)
    }
}
