/*
 * Pull-to-refresh container for the cart list that wraps a SwipeRecyclerView and only supports
 * loading more at the bottom: pull-down is never ready and no header layout exists. A scroll
 * listener calls tryAutoLoadNextPage on each scroll-state change. Once the footer loading layout
 * is attached and the footer is neither refreshing nor complete, that method starts the footer
 * refresh and notifies refreshingListener. isReadyForPullStart reports whether the last content
 * item is fully in view, and the touch overrides decide whether the parent may intercept gestures.
 */
package cn.velveren.app.cart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout;
import cn.velveren.app.widget.pulltorefresh.base.PullToRefreshRecyclerBaseView;
import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;
import cn.velveren.app.widget.recyclerview.SnappingLinearLayoutManager;
import cn.velveren.app.widget.swiperecyclerview.SwipeRecyclerView;

public class CartPullToRefreshRecyclerBaseView extends PullToRefreshRecyclerBaseView {

    /**
     * Each scroll-state change, such as the list settling after a fling, rechecks whether the next
     * page should load.
     */
    private RecyclerView.OnScrollListener autoLoadScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            tryAutoLoadNextPage();
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    @Override
    protected BaseLoadingLayout createHeaderLayout(Context context, int mode) {
        // No header loading layout is created and attachHeaderLayout is empty, so this view never
        // shows a pull-down header.
        return null;
    }

    @Override
    protected BaseLoadingLayout createFooterLayout(Context context, int mode) {
        return null;
    }

    public CartPullToRefreshRecyclerBaseView(Context context) {
        super(context);
        initRecyclerView();
    }

    public CartPullToRefreshRecyclerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    private void initRecyclerView() {
        ((SwipeRecyclerView) refreshableView).addOnScrollListener(autoLoadScrollListener);
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(GlobalConfig.getApplication());

        ((SwipeRecyclerView) refreshableView).setLayoutManager(layoutManager);
        ((SwipeRecyclerView) refreshableView).setItemAnimator(null);
        setInnerBackgroundColor(ActivityCompat.getColor(getContext(), R.color.color_F0F2F4));
    }

    public void setInnerBackgroundColor(int color) {
        ((SwipeRecyclerView) refreshableView).setBackgroundColor(color);
    }

    @Override
    protected void readCustomAttributes(Context context, TypedArray typedArray) {
    }

    @Override
    protected void setAttribute(TypedArray typedArray) {
        super.setAttribute(typedArray);
    }

    @Override
    protected void readHeaderAttributes(Context context, TypedArray typedArray) {
        super.readHeaderAttributes(context, typedArray);
    }

    protected final SwipeRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        SwipeRecyclerView listView;

        listView = new SwipeRecyclerView(context, attrs);
        listView.setId(R.id.pull_to_refresh_recycler_inner_id);
        return listView;
    }

    @Override
    protected void detachHeaderLayout(BaseLoadingLayout headerLayout) {
        if (null != refreshableView && null != headerLayout) {
            ((SwipeRecyclerView) refreshableView).removeHeaderView(headerLayout);
        }
    }


    @Override
    protected void attachHeaderLayout(BaseLoadingLayout headerLayout) {

    }

    @Override
    protected void attachFooterLayout(BaseLoadingLayout footerLayout) {
        if (null != refreshableView && null != footerLayout) {
            ((SwipeRecyclerView) refreshableView).addFooterView(footerLayout);
        }
    }

    @Override
    protected void detachFooterLayout(BaseLoadingLayout footerLayout) {
        if (null != refreshableView && null != footerLayout) {
            ((SwipeRecyclerView) refreshableView).removeFooterView(footerLayout);
        }
    }

    @Override
    protected void onRefreshStopped() {

    }

    @Override
    protected boolean isReadyForPullDown() {
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // True only when the footer loading layout exists, is attached as a footer, and an adapter
        // is set.
        if (refreshableView != null &&
                null != footerLoadingLayout &&
                ((SwipeRecyclerView) refreshableView).hasFooterView(footerLoadingLayout) &&
                ((SwipeRecyclerView) refreshableView).getAdapter() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否尝试进行自动加载
     * 1. 当前设置为可立即尝试自动加载
     * 2. 非全部加载完毕状态
     * 3. 当前底部加载布局已完整显示
     * 4. 正上拉拖拽中
     */
    public void tryAutoLoadNextPage() {
        // All conditions must hold. Because this runs on every scroll-state change, the
        // isFooterComplete and isFooterRefreshing tests stop it from firing once all pages are
        // loaded or while a load is in progress.
        if (refreshingListener != null && isFooterImmediate() &&
                !isFooterComplete() &&
                !isFooterRefreshing() &&
                isReadyForPullEnd() && isReadyForPullUp()) {
            {
                Log.d("AbstractPullToRefresh", "checkAutoLoad1");
                refreshFooter();
                refreshingListener.onFooterRefresh();
            }
        }
    }

    @Override
    public boolean isReadyForPullStart() {
        boolean result = false;
        // Counts items from getOriginAdapter; if that count is no larger than the footer count,
        // the list is treated as already at its end.
        int count = ((SwipeRecyclerView) refreshableView).getOriginAdapter().getItemCount();
        if (count > 0) {
            if (count <= ((SwipeRecyclerView) refreshableView).getFooterCount()) {
                return true;
            }
            // With no children, getChildAt(-1) returns null and the result stays false.
            View lastVisibleChild = ((SwipeRecyclerView) refreshableView).getChildAt(((SwipeRecyclerView) refreshableView).getChildCount() - 1);
            if (lastVisibleChild != null) {
                // The last laid-out child must be at or past the last content position and end
                // within the list. With 10 items and 1 footer, that means position 8 or more, with
                // a bottom not below the list's bottom.
                if (((SwipeRecyclerView) refreshableView).getChildAdapterPosition(lastVisibleChild) >= count - ((SwipeRecyclerView) refreshableView).getFooterCount() - 1) {
                    if (lastVisibleChild.getBottom() <= ((SwipeRecyclerView) refreshableView).getBottom()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getHeaderViewsCount() {
        // Reports no header views, matching the header methods above that never attach one.
        return 0;
    }

    public void setAdapter(HeaderFooterAdapter mListAdapter) {
        if (refreshableView != null) {
            ((SwipeRecyclerView) refreshableView).setAdapter(mListAdapter);
        }
    }

    /**
     * Selects the touch-intercept mode used by dispatchTouchEvent and
     * requestDisallowInterceptTouchEvent; starts false.
     */
    private boolean parentInterceptEnabled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // 未开启父容器拦截时，每次分发事件前都先允许父容器拦截
        if (!parentInterceptEnabled) {
            requestDisallowInterceptTouchEvent(false);
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When enabled, a disallow request goes straight to the parent and bypasses this view's
        // own handling, while an allow request goes through super. When disabled, the request is
        // passed to super unchanged.
        if (parentInterceptEnabled) {
            if (disallowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                super.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

}
