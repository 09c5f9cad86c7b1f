/*
 * On every draw pass over the list, shows the external TabLayout when the first laid-out child is
 * a RecommendNewView and hides it for any other child, so the tab tracks which module currently
 * sits first on screen.
 */
package cn.velveren.app.decoration

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.decoration.view.RecommendNewView
import com.google.android.material.tabs.TabLayout

class StickyTabDecoration(mStickyTab: TabLayout) : RecyclerView.ItemDecoration() {

    private val stickyTab = mStickyTab

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // getChildAt(0) is the first attached child, not adapter position 0; with no children the
        // tab keeps whatever visibility it last had.
        val child = parent.getChildAt(0) ?: return
        val currentPosition = parent.getChildAdapterPosition(child)
        // A child that is being removed or not yet bound has no adapter position, so that frame
        // leaves the visibility unchanged.
        if (currentPosition == RecyclerView.NO_POSITION) return

        // 检查第一个子项
        if (child is RecommendNewView) {
            // 第一个子项是推荐模块，显示吸顶Tab
            stickyTab.visibility = View.VISIBLE
        } else {
            // 第一个子项不是推荐模块，隐藏吸顶Tab
            stickyTab.visibility = View.GONE
        }
    }
}
