/*
 * Sets the four constructor values as every item's offsets. Between neighbours the gap is the sum,
 * for example left 4 and right 4 give 8. The outer edges of the list get the same offsets as inner
 * items.
 */
package cn.velveren.app.home.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 间距装饰器
 */
class SpacingDecoration(
    private val left: Int,
    private val right: Int,
    private val top: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.right = right
        outRect.left = left
        outRect.top = top
        outRect.bottom = bottom
    }
}
