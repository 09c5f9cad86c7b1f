/*
 * Gives every item fixed top and bottom offsets and horizontal offsets that drop to zero at the
 * outer ends of the list. The first item gets no left offset and the last no right offset; items
 * in between get both.
 */
package cn.velveren.app.home.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 两边多内边距的
 */
class EdgeSpacingDecoration(private val left: Int, private val right: Int,private val top: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = top
        outRect.bottom = bottom
        // This holds the last position, not a count: with 5 items it is 4, which gets left only. A
        // single item is position 0, takes the first branch and gets right spacing.
        val childCount = state.itemCount - 1
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            // 如果是第一个元素,则左边内间距为0,右边内间距为right
            outRect.left = 0
            outRect.right = right
        } else if(adapterPosition == childCount){
            //如果是最后一个
            outRect.left = left
            outRect.right = 0
        }else{
            outRect.left = left
            outRect.right = right
        }
    }
}
