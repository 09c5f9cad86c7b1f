/*
 * Base for RecyclerView snapping, installed as both the fling listener and a scroll listener of
 * one RecyclerView. A fast enough fling asks the subclass for a target position and smooth-scrolls
 * there, ending on the subclass's snap offset. Once a scroll that actually moved settles, the
 * subclass picks a visible view and the list is scrolled by its remaining offset.
 * attachToRecyclerView must run first, since onFling and createScroller read recyclerView.
 */
package cn.velveren.app.widget.snap;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSnapHelper extends RecyclerView.OnFlingListener {

    protected RecyclerView recyclerView;
    private Scroller scroller;


    public BaseSnapHelper() {
    }

    /**
     * Returning true consumes the fling; returning false, as when no layout manager or adapter is
     * set, lets RecyclerView run its normal fling.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // Either axis may pass the threshold, and the && means startSnapScroll runs only when one
        // does.
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && startSnapScroll(layoutManager, velocityX, velocityY);
    }

    /**
     * Re-attaching the same view does nothing, a new view first detaches the old one, and null
     * only detaches. Throws if the new view already has a fling listener.
     */
    public void attachToRecyclerView(RecyclerView recycler) throws IllegalStateException {
        if (this.recyclerView == recycler) {
            return;
        }
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        this.recyclerView = recycler;
        if (this.recyclerView != null) {
            setupCallbacks();
            scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
            snapToTargetExistingView();
        }
    }

    /**
     * Called when an instance of a {@link RecyclerView} is attached.
     */
    private void setupCallbacks() throws IllegalStateException {
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        // The scroll listener is added only after the check passes, so a throw leaves no listener
        // behind.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    /**
     * Called when the instance of a {@link RecyclerView} is detached.
     */
    private void destroyCallbacks() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }

    /**
     * Any false return hands the fling back to RecyclerView, so layout managers without a scroll
     * vector, or with no target position, keep the default fling.
     */
    private boolean startSnapScroll(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Set by any non-zero movement and cleared at idle, so a snap runs once per scroll that
        // moved; the snap's own scroll sets it again, but that second idle pass finds a zero
        // offset and stops.
        boolean scrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };


    void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // 选中的
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        // 计算偏移量
        int[] out = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (out[0] != 0 || out[1] != 0) {
            recyclerView.smoothScrollBy(out[0], out[1]);
        }
    }

    /**
     * Returns an adapter position, or NO_POSITION to decline the fling.
     */
    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    /**
     * Returns {dx, dy}, the pixels to scroll so targetView sits at its snap place; both
     * onTargetFound and the settle path index this two-element array.
     */
    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    /**
     * 创建吸附用的平滑滚动器
     */
    protected LinearSmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Replaces the default alignment with the subclass's snap offset, timed to
                // decelerate over the larger axis distance; a zero time leaves the action as it
                // was.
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
                // Sets a speed of 100 ms per inch: at 480 dpi each pixel takes about 0.21 ms, so
                // 1000 px takes about 208 ms of scrolling time.
                return 100f / displayMetrics.densityDpi;
            }
        };
    }

}
