/*
 * Gives every cart list item a left and right inset of 12dp converted to pixels, except view types
 * 16 and 17. Top and bottom keep whatever the base class sets.
 */
package cn.velveren.app.cart.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.srmsdk.utils.DisplayUtil

class CartItemSpaceDecoration: RecyclerView.ItemDecoration() {
    private var spacing: Int = DisplayUtil.dpToPx(12)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemViewType = parent.getChildViewHolder(view).itemViewType
        // 类型 16、17 的条目通栏显示，不加左右间距
        if (itemViewType != 16 && itemViewType != 17) {
            outRect.left = spacing
            outRect.right = spacing
        }
    }
}
