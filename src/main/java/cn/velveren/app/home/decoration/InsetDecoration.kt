/*
 * Applies the same left, right, top and bottom offsets to every item regardless of position. All
 * four fields are overwritten after the super call, so whatever it set is replaced.
 */
package cn.velveren.app.home.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class InsetDecoration(private val left: Int, private val right: Int, private val top: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = right
        outRect.left = left
        outRect.top = top
        outRect.bottom = bottom
    }
}
