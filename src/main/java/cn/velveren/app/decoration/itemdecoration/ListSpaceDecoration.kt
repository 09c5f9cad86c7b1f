/*
 * Gives every list item 5dp on both sides and 10dp below. Adjacent items are therefore 10dp apart
 * vertically.
 */
package cn.velveren.app.decoration.itemdecoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 列表图之间的间隔
 */
class ListSpaceDecoration : RecyclerView.ItemDecoration() {

    private val bottomSpace = DisplayUtil.dpToPx(10)
    private val sideSpace = DisplayUtil.dpToPx(5)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = sideSpace
        outRect.right = sideSpace
        outRect.bottom = bottomSpace
    }

}
