/*
 * A pull-to-refresh container around a SamsRecyclerView for category lists, plugging into the base
 * class through its create, attach, detach and readiness hooks. The constructor sets a snapping
 * layout manager, turns off item animations, sets the background colours and builds one footer
 * layout with a delegate, which is added to the list as a footer view. A scroll listener calls
 * checkAutoLoad on every scroll-state change, and that starts the footer refresh and notifies the
 * listener once the list end is reached and the footer is idle. The readiness checks read child
 * positions against the list's own top and bottom. interceptDisabled changes how
 * disallow-intercept requests are handled during touch dispatch.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout;
import cn.velveren.app.widget.pulltorefresh.base.PullToRefreshRecyclerBaseView;
import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;
import cn.velveren.app.widget.recyclerview.SamsRecyclerView;
import cn.velveren.app.widget.recyclerview.SnappingLinearLayoutManager;

/**
 * 分类列表专用的下拉控件
 */
public class CategoryPullRecycleView extends PullToRefreshRecyclerBaseView<SamsRecyclerView> {
    /**
     * footerLayout2 is what createFooterLayout hands back; footerDelegate is the view added to the
     * list as a footer, and its presence there gates isReadyForPullEnd. The one-argument
     * constructor sets up none of these, which the null checks in the setters allow for.
     */
    CategoryFooterLoadingLayout footerLayout2;
    CategoryFooterLoadingDelegate footerDelegate;
    private SizeChangeListener refreshListener;
    /**
     * When true, disallow requests from children go to this view's parent instead of this view,
     * and dispatchTouchEvent stops clearing the flag.
     */
    private boolean interceptDisabled = false;

    /**
     * Both content hooks place the list inside the same weighted wrapper.
     */
    protected void attachContentView(Context context, View content) {
        wrapRecyclerView(context, (SamsRecyclerView) content);
    }

    @Override
    protected void addRefreshableView(Context context, SamsRecyclerView recyclerView) {
        wrapRecyclerView(context, (SamsRecyclerView) recyclerView);
    }

    @Override
    protected SamsRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public CategoryPullRecycleView(Context context) {
        super(context);
    }

    public CategoryPullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((SamsRecyclerView) refreshableView).addOnScrollListener(scrollListener6);
        // The layout manager is built with the application context, not the view's context.
        SnappingLinearLayoutManager layout = new SnappingLinearLayoutManager(GlobalConfig.getApplication());
        ((SamsRecyclerView) refreshableView).setLinearLayoutManager(layout);
        ((SamsRecyclerView) refreshableView).setItemAnimator(null);
        // The list background is white while the two base-class colours below use the grey given
        // here.
        setRecyclerBackground(Color.WHITE);
        pullBackgroundColor = Color.parseColor("#F0F2F4");
        normalBackgroundColor = Color.parseColor("#F0F2F4");
        footerLayout2 = new CategoryFooterLoadingLayout(context, null , 0);
        // The delegate is built in mode 33 and handed to the footer layout, which later serves it
        // back to setSellOutClickCallback.
        footerDelegate = new CategoryFooterLoadingDelegate(context, null, 0, 33);
        footerLayout2.setFooterLoadingViewDelegate(footerDelegate);
        // Adds the delegate to the list as a footer view; skipped if there is no list.
        tryAutoLoadNextPage();
    }

    public void setSellOutViewVisibility(int visibility) {
        if (footerDelegate != null) {
            footerDelegate.setSellOutViewVisibility(visibility);
        }
    }

    @Override
    public int getHeaderViewsCount() {
        if (refreshableView != null) {
            return ((SamsRecyclerView) refreshableView).getHeaderViewsCount();
        }
        return 0;
    }

    @Override
    protected void attachFooterLayout(BaseLoadingLayout footerLayout) {
        if (refreshableView != null && footerLayout != null) {
            ((SamsRecyclerView) refreshableView).addFooterView((footerLayout));
        }
    }

    public void setSellOutClickCallback(final SellOutClickListener cb) {
        // Works only after the two-argument constructor has built footerLayout2 and its delegate;
        // each call replaces the previous click listener.
        CategoryFooterLoadingDelegate delegate = footerLayout2 != null ? footerLayout2.getFooterLoadingViewDelegate() : null;
        if (delegate != null) {
            delegate.getSoldOutView().setOnClickListener(v -> dispatchSellOutClick(cb, v));
        }
    }

    /**
     * A null callback turns the sold-out click into a no-op.
     */
    private static void dispatchSellOutClick(final SellOutClickListener cb, final View v) {
        if (cb != null) {
            cb.onSellOutClick();
        }

    }

    public void tryAutoLoadNextPage() {
        if (refreshableView != null) {
            ((SamsRecyclerView) refreshableView).addFooterView(footerDelegate);
        }
    }

    @Override
    protected void attachHeaderLayout(BaseLoadingLayout headerLayout) {
        // Add Support Header View to Refreshable View
        if (refreshableView != null && headerLayout != null) {
            ((SamsRecyclerView) refreshableView).addHeaderView(headerLayout);
        }
    }

    @Override
    protected void detachFooterLayout(BaseLoadingLayout footerLayout) {
        // Remove Support Footer View from Refreshable View
        if (refreshableView != null && footerLayout != null) {
            ((SamsRecyclerView) refreshableView).removeFooterView(footerLayout);
        }
    }

    @Override
    protected void detachHeaderLayout(BaseLoadingLayout headerLayout) {
        // Remove Support Header View from Refreshable View
        if (refreshableView != null && headerLayout != null) {
            ((SamsRecyclerView) refreshableView).removeHeaderView(headerLayout);
        }
    }

    protected void wrapRecyclerView(Context context, SamsRecyclerView recyclerView) {
        // 用可点击的 FrameLayout 包裹列表, 并按权重占满剩余空间
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.setClickable(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the list fills the wrapper's width and
        // wraps its content height.
        wrapper.addView(recyclerView, -1, -2);
        // With scrollOrientation 17 the wrapper gets zero height and weight 1, so it takes the
        // remaining height; otherwise it takes the remaining width.
        if (scrollOrientation == 17) {
            addView(wrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        } else {
            addView(wrapper, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    public boolean isReadyForPullStart() {
        int itemCount = ((SamsRecyclerView) refreshableView).getCount();
        // No items means nothing to pull. When every item is a footer the end is already showing.
        if(itemCount <= 0){
            return false;
        }else if (itemCount <= ((SamsRecyclerView) refreshableView).getFooterViewsCount()) {
            return true;
        } else {
            final int lastItemPosition = ((SamsRecyclerView) refreshableView).getChildCount() - 1;
            final View lastChildView = ((SamsRecyclerView) refreshableView).getChildAt(lastItemPosition);
            if (null == lastChildView) {
                return false;
            } else {
                final int lastVisiblePos = ((SamsRecyclerView) refreshableView).getChildAdapterPosition(lastChildView);
                final int lastViewBottom = lastChildView.getBottom();
                // Example: 12 items with 2 footers need a last visible adapter position of at
                // least 9, with that child's bottom not below the list's bottom.
                return lastVisiblePos >= itemCount - ((SamsRecyclerView) refreshableView).getFooterViewsCount() - 1 && lastViewBottom <= ((SamsRecyclerView) refreshableView).getBottom();
            }
        }
    }

    @Override
    protected void onRefreshStopped() {
        // After a refresh ends the list jumps back to its first position.
        if (refreshableView != null) {
            ((SamsRecyclerView) refreshableView).scrollToPosition(0);
        }
    }

    @Override
    protected boolean isReadyForPullEnd() {

        // Ready only while the delegate is in the list and an adapter is set.
        return refreshableView != null && footerDelegate != null
                && ((SamsRecyclerView) refreshableView).containsView(footerDelegate)
                && ((SamsRecyclerView) refreshableView).getAdapter() != null;
    }

    protected SamsRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        SamsRecyclerView recyclerView = new SamsRecyclerView(context, attrs);
        recyclerView.setId(ResourceIds.Id.recyclerView);
        return recyclerView;
    }

    /**
     * 读取头部属性, 分类头部布局时创建尺寸变化监听
     */
    @Override
    protected void readHeaderAttributes(Context context, TypedArray attrs) {
        super.readHeaderAttributes(context, attrs);
        // The size listener is attached only for scrollOrientation 17 and only when the header is
        // a CategoryHeaderLoadingLayout.
        if (scrollOrientation == 17) {
            if (headerLayout != null && headerLayout instanceof CategoryHeaderLoadingLayout) {
                initRefreshListener();
                ((CategoryHeaderLoadingLayout) headerLayout).setOnSizeChangeListener(refreshListener);
            }
        }
    }

    @Override
    protected BaseLoadingLayout createHeaderLayout(Context context, int mode) {
        return new CategoryHeaderLoadingLayout(context, null, 0, mode);
    }

    @Override
    protected BaseLoadingLayout createFooterLayout(Context context, int mode) {
        // Returns the shared instance from the constructor rather than a new layout, so every call
        // gets the same footer.
        return footerLayout2;
    }

    /**
     * Sets an {@link RecyclerView}s Adapter to be used by this view.
     *
     * @param adapter - RecyclerView Adapter
     */
    public void setAdapter(HeaderFooterAdapter adapter) {
        if (refreshableView != null) {
            ((SamsRecyclerView) refreshableView).setAdapter(adapter);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (refreshableView != null && scrollListener != null) {
            ((SamsRecyclerView) refreshableView).addOnScrollListener(scrollListener);
        }
    }

    /**
     * 判断List是否滚动到最上边(或者最左边...)
     */
    @Override
    protected boolean isReadyForPullDown() {
        // An empty list counts as scrolled to the top. Otherwise the first child must be adapter
        // position 0 and its top must not be above the list's top.
        if(((SamsRecyclerView) refreshableView).getChildCount() <= 0){
            return true;
        }else {
            int firstVisiblePos = getFirstVisiblePosition();
            if(firstVisiblePos != 0) {
                return false;
            }else {
                return ((SamsRecyclerView) refreshableView).getChildAt(0).getTop() < ((SamsRecyclerView) refreshableView).getTop() ? false : true;
            }
        }
    }

    /**
     * @return 返回第一个显示view的 位置 如果返回的是-1，则说明当前位置没有view
     */
    public int getFirstVisiblePosition() {
        // Returns -1 when there is no list or no attached child.
        if (refreshableView != null && ((SamsRecyclerView) refreshableView).getChildCount() > 0) {
            final View firstChildView = ((SamsRecyclerView) refreshableView).getChildAt(0);
            if (null == firstChildView) {
                return -1;
            } else {
                return ((SamsRecyclerView) refreshableView).getChildAdapterPosition(firstChildView);
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before each event, unless disabled, the disallow flag is cleared, so a child's earlier
        // request does not stop this view from intercepting the next pull.
        if (!interceptDisabled) {
            this.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When disabled, a child's request to disallow is passed to the parent instead of being
        // applied here, while a request to allow is applied here.
        if (interceptDisabled) {
            if (disallowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                super.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Assumes the list exists; with no list this throws a NullPointerException.
     */
    public void setRecyclerBackground(int color) {
        ((SamsRecyclerView) refreshableView).setBackgroundColor(color);
    }

    /**
     * Field initializers run after the super constructor returns and before the rest of the
     * constructor body, so this listener is set by the time the constructor adds it.
     */
    private RecyclerView.OnScrollListener scrollListener6 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs on every scroll-state change, including idle.
            checkAutoLoad();
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 检查footview加载更多数据
     */
    public void checkAutoLoad() {
        // Every condition must hold. refreshFooter runs before the listener is notified, so later
        // scroll changes fail the not-refreshing check and do not start a second load.
        if (refreshingListener != null && isFooterImmediate()
                && !isFooterComplete() && !isFooterRefreshing()
                && isReadyForPullEnd() && isReadyForPullUp()) {
            Log.d("AbstractPullToRefresh", "checkAutoLoad1");
            refreshFooter();
            refreshingListener.onFooterRefresh();
        }
    }

    /**
     * Created lazily once and reused for later header reads.
     */
    private void initRefreshListener() {
        if (refreshListener == null) {
            refreshListener = new SizeChangeListener() {
                @Override
                public void onSizeChanged(boolean isFull) {
                    if(headerLayout != null){
                        // The header is re-measured, and its height is stored as the offset unless
                        // headerState is 4; the padding is then updated.
                        measureLayout((View) headerLayout);
                        if (headerState != 4) {
                            offsets.headerHeight = headerLayout.getMeasuredHeight();
                        }
                        updatePadding();
                    }
                }
            };
        }
    }

    public BaseLoadingLayout getHeaderView() {return headerLayout;}

    public BaseLoadingLayout getFooterView() {return footerLayout;}

    /**
     * Notified when the footer's sold-out view is clicked.
     */
    public interface SellOutClickListener {
        void onSellOutClick();
    }
}
