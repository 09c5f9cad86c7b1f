/*
 * Shows or hides an external TabLayout on each RecyclerView draw pass, depending on whether the
 * first attached child is a RecommendNewView. Because the check runs on every draw, the tab
 * follows the list as it scrolls.
 */
package cn.velveren.app.home.decoration

import android.graphics.Canvas
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.decoration.view.RecommendNewView

import com.google.android.material.tabs.TabLayout

class StickyTabDecoration(private val mStickyTab: TabLayout) : RecyclerView.ItemDecoration() {

    private var stickyPosition = -1 // 当前吸在顶部的组件位置

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With no children, or a first child that has no adapter position, the method returns and
        // the tab keeps its last visibility.
        val firstVisibleView = parent.getChildAt(0) ?: return
        val firstVisiblePosition = parent.getChildAdapterPosition(firstVisibleView)
        if (firstVisiblePosition == RecyclerView.NO_POSITION) return
         if(firstVisibleView is RecommendNewView ){
             mStickyTab.visibility = View.VISIBLE
            stickyPosition = firstVisiblePosition
        }  else {
            mStickyTab.visibility = View.GONE
            stickyPosition = -1 // 滚出可见区域后重置
        }

    }
}
