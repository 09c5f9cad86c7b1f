/*
 * Adds left-only gaps between items with no vertical offset: nothing before the first item,
 * spacing before middle items and double spacing before the last. Right offsets are always zero.
 */
package cn.velveren.app.home.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 第一个元素左内间距为0
 */
class HorizontalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = 0
        outRect.bottom = 0
        // With spacing 8 and 4 items the left offsets are 0, 8, 8 and 16. A single item takes the
        // first branch and gets 0.
        val childCount = state.itemCount - 1
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            // 如果是第一个元素,则左边内间距为0
            outRect.left = 0
            outRect.right = 0
        } else if(adapterPosition == childCount){
            //如果是最后一个,设置左边内间距为2倍间隔
            outRect.left = spacing * 2
            outRect.right = 0
        }else{
            outRect.left = spacing
            outRect.right = 0
        }
    }
}
