/*
 * Snaps a RecyclerView whose items form pages of row × column cells so that scrolling ends on page
 * boundaries. A fling finds the startmost visible item, derives its page from the adapter position
 * and targets a cell of the next or current page; a smooth scroller then aligns that target
 * through calculateDistanceToFinalSnap. When scrolling settles, the view nearest the centre is
 * aligned to where its index within the page places it. setRow and setColumn define the page size
 * all these calculations assume.
 */
package cn.velveren.app.widget.snap;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 二维网格滚动
 */
public class GridSnapHelper extends BaseSnapHelper {

    /**
     * Cached per layout manager and rebuilt when a different one is passed.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    private int row = 1;
    private int column = 1;

    public GridSnapHelper() {
    }

    /**
     * 网格行数
     *
     * @param row 行
     */
    public GridSnapHelper setRow(int row) {
        // Rejecting zero keeps the divisions by row, column and the cell count well defined.
        if (row <= 0) {
            throw new IllegalArgumentException("row must be greater than zero");
        }
        this.row = row;
        return GridSnapHelper.this;
    }

    /**
     * 网格列数
     *
     * @param column 列
     */
    public GridSnapHelper setColumn(int column) {
        if (column <= 0) {
            throw new IllegalArgumentException("column must be greater than zero");
        }
        this.column = column;
        return GridSnapHelper.this;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Each axis is measured only if the layout manager scrolls along it; the other stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = calculateDistance(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = calculateDistance(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * 网格化实际需要调整的像素偏移
     */
    private int calculateDistance(RecyclerView.LayoutManager layoutManager,
                                  View targetView, OrientationHelper helper) {
        int distance;
        if (layoutManager.canScrollHorizontally()) {
            // Horizontal paging: cells are w pixels wide and the index within the page divided by
            // row gives the column, whose left edge is where the view should start. Example: row
            // 2, column 3 and width 900 give w 300; position 9 is index 3 on page 1, column 1, so
            // m is 300, and a view starting at 320 yields a distance of 20.
            int w = recyclerView.getWidth() / column;
            int l = layoutManager.getPosition(targetView); // 当前页viewPosition
            int m = (l - (getLineIndex(l) * getCellCount())) / row * w;
            int decoratedStart = helper.getDecoratedStart(targetView);
            distance = decoratedStart - m;
        } else {
            // Vertically, cell height and index divided by column give the row: row 2, column 3,
            // height 600 and position 4 give row 1 and m 300.
            int h = recyclerView.getHeight() / row;
            int l = layoutManager.getPosition(targetView); // 当前页viewPosition
            int m = (l - (getLineIndex(l) * getCellCount())) / column * h;
            int decoratedStart = helper.getDecoratedStart(targetView);
            distance = decoratedStart - m;
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first, so a layout manager scrolling both ways is judged
        // on the vertical axis.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    /**
     * 所在行数
     *
     * @param viewPosition ItemPosition
     * @return lineIndex
     */
    private int getLineIndex(int viewPosition) {
        // Integer division: with 6 cells per page, positions 6 to 11 give page 1.
        return viewPosition / getCellCount();
    }

    /**
     * 计算的Cell数量
     *
     * @return CellCount
     */
    private int getCellCount() {
        return row * column;
    }

    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        final int center;
        // With clipToPadding the centre is that of the padded area, otherwise that of the whole
        // view.
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpaceWithoutPadding() / 2;
        } else {
            center = helper.getTotalSpace() / 2;
        }
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);
            // The strict comparison keeps the earlier child on a tie.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        // An empty adapter has no target, so the fling falls back to RecyclerView.
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            currentView = findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }
        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        boolean forwardDirection = false;
        // A positive velocity on the scrolling axis counts as forward; zero counts as backward.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else if (layoutManager.canScrollVertically()) {
            forwardDirection = velocityY > 0;
        }
        boolean reverseLayout = false;

        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                    (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            // A negative vector toward the last item means the layout runs from end to start.
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }
        // default the start position of the line
        int position = (getLineIndex(currentPosition) * getCellCount());
        if (reverseLayout) {
            if (forwardDirection) {
                position -= getCellCount(); // previous page start
            } // else same page
        } else {
            if (forwardDirection) {
                position += getCellCount(); // next page start
            } else {
                position += getCellCount() - 1; // last position of the current page
            }
        }
        return position;
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        // Picks the child with the smallest decorated start, even one partly scrolled off, as the
        // current one.
        int startest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            if (childStart < startest) {
                startest = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Differs from the base scroller in two ways: every scrolling time is capped at 100 ms, which
     * also bounds the deceleration time used in onTargetFound, and computeScrollVectorForPosition
     * returns null, so a target not yet laid out is jumped to rather than scrolled toward.
     */
    @Override
    protected LinearSmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int[] out = calculateDistanceToFinalSnap(layoutManager, targetView);
                final int dx = out[0];
                final int dy = out[1];
                final int distance = Math.max(Math.abs(dx), Math.abs(dy));
                final int time = calculateTimeForDeceleration(distance);
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return null;
            }
        };
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.layoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
