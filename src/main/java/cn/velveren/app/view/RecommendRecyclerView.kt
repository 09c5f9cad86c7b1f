/*
 * Sets itself up as a vertical two-column staggered grid spaced by ListSpaceDecoration;
 * setupLayoutManager can be called again to install a fresh layout manager.
 */
package cn.velveren.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.decoration.itemdecoration.ListSpaceDecoration

class RecommendRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    init {
        setupLayoutManager()

        // The count check keeps a second spacing decoration from being added.
        if (itemDecorationCount == 0) {
            addItemDecoration(ListSpaceDecoration())
        }
    }

    fun setupLayoutManager() {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // 0 is GAP_HANDLING_NONE, so items are not moved to fill gaps between columns.
            gapStrategy = 0
        }
    }
}
