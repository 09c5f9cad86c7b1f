package cn.velveren.app.order.front

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

class OrderDetailActivity{
    private class StaggeredItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The base call leaves every offset at zero, so view types other than 1 and 100 get no
            // spacing.
            when (parent.getChildViewHolder(view).itemViewType) {
                100 -> {
                    outRect.top = 0
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                }
                1 -> {
                    outRect.apply {
                        // The two branches mirror each other. An item on one side gets 12dp outer
                        // and 4dp inner, so two neighbours sit 4 + 4 = 8dp apart.
                        if ((view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex == 0) {
                            left = DisplayUtil.dpToPx(12)
                            right = DisplayUtil.dpToPx(4)
                        } else {
                            left = DisplayUtil.dpToPx(4)
                            right = DisplayUtil.dpToPx(12)
                        }
                        // Only the bottom is spaced vertically, giving 9dp between rows and none
                        // above the first.
                        bottom = DisplayUtil.dpToPx(9)
                    }
                }
            }
        }
    }

    private object ShowErrorTipsAction : (PageState.Error) -> Unit {
        override fun invoke(error: PageState.Error) {
            // A null or empty message shows no toast.
            error.message?.let {
                if (it.isEmpty()) return@let
                TipsToast.showTips(it)
            }
        }
    }
}
