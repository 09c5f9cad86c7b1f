/*
 * A LinearLayoutManager whose smooth scrolls end with the target item centred in the list instead
 * of just brought into view.
 */
package cn.velveren.app.category.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        startSmoothScroll(CenterSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        })
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * snapPreference is ignored, and the result moves the view's centre onto the box's centre.
         * For example, with a box from 0 to 1000 and a view from 100 to 300, the centres are 500
         * and 200, so the result is 300. Integer division rounds each centre down.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int{
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            return boxCenter - viewCenter
        }
    }

}
