package cn.velveren.app.widget.snap;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class to abstract Vertical and Horizontal RecyclerView measurements.
 */
public abstract class OrientationHelper {

    /**
     * Exposed so callers can tell whether a cached helper belongs to the current layout manager.
     */
    protected final RecyclerView.LayoutManager layoutManager;

    private int cachedSize = Integer.MIN_VALUE;

    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getStartAfterPadding();

    /**
     * Returns the total space to layout and item, excluding item margins.
     *
     * @return The total space to layout and item, excluding item margins.
     */
    public abstract int getTotalSpace();

    /**
     * Returns the total space to layout and item, excluding item margins and padding.
     *
     * @return The total space to layout and item, excluding item margins and padding.
     * @see #getTotalSpace()
     * @see RecyclerView#setClipToPadding(boolean)
     */
    public abstract int getTotalSpaceWithoutPadding();

    /**
     * Returns the decorated (including item decor and margins) layout size of the provided child.
     *
     * @param view The view element to check
     * @return The measurement of the decorated child view as defined by the underlying RecyclerView
     * @see RecyclerView.LayoutManager#getDecoratedMeasuredWidth(View)
     * @see RecyclerView.LayoutManager#getDecoratedMeasuredHeight(View)
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Returns the start of the child view in the layout direction, including its decoration and margin.
     *
     * @param view The child view to query
     * @return The decorated start of the view minus its start margin
     */
    public abstract int getDecoratedStart(View view);

    /**
     * Child layout params are cast to RecyclerView.LayoutParams, so every measured child must
     * carry them.
     */
    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getTotalSpace() {
                return layoutManager.getWidth();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // Includes both margins. Example: decorated width 200 with margins 8 and 8 gives
                // 216.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // Start is the outer edge of the left margin, so a view at 100 with margin 8
                // starts at 92.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getTotalSpaceWithoutPadding() {
                // Example: width 1080 with padding 30 and 30 gives 1020; getTotalSpace would give
                // 1080.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Same rules as the horizontal helper, using top and bottom in place of left and right.
     */
    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getTotalSpaceWithoutPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }
        };
    }

    final Rect tempRect = new Rect();

}
