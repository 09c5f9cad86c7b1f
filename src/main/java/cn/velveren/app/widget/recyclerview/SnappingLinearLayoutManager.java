/*
 * A linear layout manager whose smooth scrolls bring the target item's top edge to the start of
 * the list instead of the nearest edge. Each smoothScrollToPosition call builds a new scroller,
 * which gets its scroll direction from this manager and changes only the vertical snap preference.
 */
package cn.velveren.app.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动时将目标条目对齐到顶部
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {
    public SnappingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The target is a raw adapter position, so it counts any headers as well.
        RecyclerView.SmoothScroller linearSmoothScroller = new SnappingSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private class SnappingSmoothScroller extends LinearSmoothScroller {

        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the direction follows its orientation and reverse
            // layout setting.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // 对齐到视图顶部
            return SNAP_TO_START;
        }
    }
}
