/*
 * Paints one drawable behind every row of the list, stretched over the full scrollable content
 * height so that it scrolls with the items instead of staying fixed on screen. The drawable is
 * loaded once when the decoration is built. Item offsets are zeroed, so the decoration adds no
 * spacing.
 */
package cn.velveren.app.personalcenter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R

class GradientDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var gradientDrawable: Drawable? = null

    init {
        gradientDrawable = AppCompatResources.getDrawable(context, R.drawable.personal_center_recyclerview_gradient_long)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn when no layout manager is attached, because the scroll values depend on
        // it, or when the drawable resource failed to load.
        if (parent.layoutManager != null && gradientDrawable != null) {
            val left = parent.paddingLeft
            // The top of the drawable sits above the viewport by the scrolled distance; for
            // example, after scrolling 300 px the top is at -300.
            val top = -parent.computeVerticalScrollOffset()
            val right = parent.width - parent.paddingRight
            // This shifts the total scroll range by the same offset, so with a range of 2000 and
            // an offset of 300 the bottom lands at 1700.
            val bottom = parent.computeVerticalScrollRange() + top
            gradientDrawable?.setBounds(left, top, right, bottom)
            gradientDrawable?.draw(canvas)
        }
    }
}
