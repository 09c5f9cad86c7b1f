/*
 * Adapts the generic pull-to-refresh container to a RecyclerView by putting the list in a weighted
 * FrameLayout and adding separate header and footer loading layouts. The superclass drives the
 * gesture and calls the pull, ready, refreshing and reset hooks; each override runs the superclass
 * step and then mirrors it on these layouts while they are shown. headerState and footerState are
 * written as 1 or 2 here. After a completed first-page footer reset, a posted check can start one
 * more load when the list is too short to scroll. Subclasses decide how the layouts are attached
 * to the list and when the list end is reached.
 */
package cn.velveren.app.widget.pulltorefresh.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.srmsdk.logutil.LogUtil;

import cn.velveren.app.ResourceIds;
import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.pulltorefresh.util.Logger;

/**
 * 支持RecyclerView的下拉刷新带有Header、Footer的View
 *
 * @param <T> RecyclerView类型
 */
public abstract class PullToRefreshRecyclerBaseView<T extends RecyclerView> extends BasePullToRefreshView<T> {
    /**
     * Header布局
     */
    protected BaseLoadingLayout headerLoadingLayout;

    /**
     * Footer布局
     */
    protected BaseLoadingLayout footerLoadingLayout;

    /**
     * 是否自动加载下一页
     */
    private boolean autoLoadNextPage = true;
    /**
     * The view background switches to pullBackgroundColor during a footer pull and goes back to
     * normalBackgroundColor at rest or on footer reset.
     */
    protected int normalBackgroundColor = Color.WHITE;
    protected int pullBackgroundColor = Color.WHITE;

    public PullToRefreshRecyclerBaseView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addRefreshableView(Context context, T recyclerView) {
        // The wrapper takes weight 1 of the LinearLayout: when scrollOrientation is 17 it gets
        // height 0 and full width, otherwise width 0 and full height, so it fills whatever space
        // the header and footer leave.
        FrameLayout refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (scrollOrientation == 17) {
            addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        } else {
            addView(refreshableViewWrapper, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    protected void addHeaderLayout(Context context, BaseLoadingLayout headerLayout) {
        // With headerMode 20 the passed layout is used itself, not copied, and is taken only once,
        // while the list exists and has no header views. Any other mode lets the superclass add
        // the layout and keeps a copy for the list.
        if (headerMode == 20) {
            if (refreshableView != null && getHeaderViewsCount() <= 0) {
                this.headerLoadingLayout = headerLayout;
                this.headerLoadingLayout.setId(ResourceIds.Id.header_loading_layout);
                this.headerState = 1;
                headerLoadingLayout.setVisibility(View.GONE);
                // Attached here only while the RecyclerView has no adapter.
                if (refreshableView != null && ((RecyclerView) refreshableView).getAdapter() == null) {
                    attachHeaderLayout(headerLoadingLayout);
                }

                // A tap on the header triggers a header refresh directly, with no pull needed.
                headerLoadingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        triggerHeaderRefresh(headerLoadingLayout);
                    }
                });
            } else {
                Log.d("AbstractPullToRefresh", "HeaderView已经存在！");
                if (GlobalConfig.getEnabled()) {
                    LogUtil.INSTANCE.e("HeaderView已经存在！");
                }
            }
        } else {
            super.addHeaderLayout(context, headerLayout);
            if (headerLayout != null) {
                // copy2 gives the list its own instance, because the original is the one the
                // superclass added.
                this.headerLoadingLayout = headerLayout.copy2();
                this.headerLoadingLayout.setId(ResourceIds.Id.header_loading_layout);
                this.headerLoadingLayout.setVisibility(View.GONE);
                if (refreshableView != null && ((RecyclerView) refreshableView).getAdapter() == null) {
                    attachHeaderLayout(headerLoadingLayout);
                }
            }
        }

    }

    @Override
    protected void removeHeaderLayout() {
        super.removeHeaderLayout();
        // Detaching needs both the list and the layout; the field is cleared so later header hooks
        // skip it.
        if (refreshableView != null && headerLoadingLayout != null) {
            detachHeaderLayout(headerLoadingLayout);
            headerLoadingLayout = null;
        }
    }

    @Override
    protected void addFooterLayout(Context context, BaseLoadingLayout footerLayout) {
        // Footer mode 36 stores a copy that starts in state 1 and is invisible, keeping its space.
        // Mode 33 leaves the work to the superclass, and any other mode adds no footer.
        if (footerMode == 36) {
            if (footerLayout != null) {
                this.footerLoadingLayout = footerLayout.copy2();
                this.footerLoadingLayout.setId(ResourceIds.Id.footer_loading_layout);
                this.footerState = 1;
                this.footerLoadingLayout.setVisibility(View.INVISIBLE);
                if (refreshableView != null && ((RecyclerView) refreshableView).getAdapter() == null) {
                    attachFooterLayout(footerLoadingLayout);
                }
            }
        } else if (footerMode == 33) {
            super.addFooterLayout(context, footerLayout);
        }
    }

    @Override
    protected void removeFooterLayout() {
        super.removeFooterLayout();
        // Unlike the header case, the footer is detached and cleared only while the list has an
        // adapter.
        if (refreshableView != null && footerLoadingLayout != null && ((RecyclerView) refreshableView).getAdapter() != null) {
            detachFooterLayout(footerLoadingLayout);
            footerLoadingLayout = null;
        }
    }

    /**
     * 下拉的事件
     */
    @Override
    protected void onHeaderPull(int scrollValue) {
        super.onHeaderPull(scrollValue);
        // isShown is false if this view or any ancestor is hidden, so a gone header gets no pull
        // updates.
        if (headerLoadingLayout != null && headerLoadingLayout.isShown()) {
            headerLoadingLayout.onPull(scrollValue);
        }
    }

    /**
     * 显示头部下拉刷新的View
     */
    @Override
    protected void showHeaderRefreshing() {
        super.showHeaderRefreshing();
        if (headerLoadingLayout != null && headerLoadingLayout.isShown()) {
            // Header state 1 marks pull-to-refresh and 2 marks release-ready; they are set only
            // when the header layout is shown.
            headerState = 1;
            headerLoadingLayout.pullToRefresh();
        }
    }

    /**
     * 准备释放刷新
     */
    @Override
    protected void showHeaderPullReady() {
        super.showHeaderPullReady();
        if (headerLoadingLayout != null && headerLoadingLayout.isShown()) {
            headerState = 2;
            headerLoadingLayout.releaseToRefresh();
        }
    }

    /**
     * 下拉刷新被触发的话对相应的View做显示处理等
     */
    @Override
    protected void startHeaderRefreshing() {
        // Without a list header the superclass shows refreshing. Otherwise the superclass header
        // is hidden, a running footer refresh is cancelled, the refresh time is recorded, and the
        // list header starts refreshing.
        if (headerLoadingLayout == null) {
            super.startHeaderRefreshing();
        } else {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            if (isFooterRefreshing()) {
                cancelFooterRefresh();
            }
            lastRefreshTime = System.currentTimeMillis();
            headerLoadingLayout.refreshing();
            headerLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置头部状态
     */
    @Override
    protected void updateHeaderState(boolean completed, boolean forcePageIndex0) {
        Log.d("AbstractPullToRefresh", "onHeaderReset");
        super.updateHeaderState(completed, forcePageIndex0);
        if (headerLoadingLayout != null) {
            // In mode 20 the list header stays visible after reset unless a superclass header
            // exists; in other modes it is always hidden.
            if (headerMode == 20) {
                this.headerLoadingLayout.onReset(completed, forcePageIndex0);
                if (headerLayout != null) {
                    this.headerLoadingLayout.setVisibility(View.GONE);
                } else {
                    this.headerLoadingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.headerLoadingLayout.setVisibility(View.GONE);
                this.headerLoadingLayout.onReset(completed, forcePageIndex0);
            }
        }
    }

    /**
     * 上拉的事件
     */
    @Override
    protected void onFooterPull(int scrollValue) {
        super.onFooterPull(scrollValue);
        if (footerLoadingLayout != null && footerLoadingLayout.isShown()) {
            footerLoadingLayout.onPull(scrollValue);
        }

        // A negative scrollValue leaves the background as it is.
        if (scrollValue > 0) {
            setBackgroundColor(pullBackgroundColor);
        } else if (scrollValue == 0) {
            setBackgroundColor(normalBackgroundColor);
        }
    }

    /**
     * 显示尾部准备下拉刷新的View
     */
    @Override
    protected void resetFooterPull() {
        super.resetFooterPull();
        if (footerLoadingLayout != null && footerLoadingLayout.isShown()) {
            // footerState still moves to 1 in mode 36, but that mode skips the pull animation.
            footerState = 1;
            if (footerMode != 36) {
                footerLoadingLayout.pullToRefresh();
            }
        }
    }

    /**
     * 显示尾部准备释放刷新的View
     */
    @Override
    protected void showFooterPullReady() {
        super.showFooterPullReady();
        if (footerLoadingLayout != null && footerLoadingLayout.isShown()) {
            // As with the pull state, mode 36 records state 2 but plays no release animation.
            footerState = 2;
            if (footerMode != 36) {
                footerLoadingLayout.releaseToRefresh();
            }
        }
    }


    /**
     * 上拉刷新被触发的话对相应的View做显示处理等
     */
    @Override
    protected void startFooterRefreshing() {
        Log.d("AbstractPullToRefresh", "onFooterRefreshing");
        // With a footer layout, only modes 33 and 36 show refreshing, after cancelling any header
        // refresh; other modes do nothing here.
        if (footerLoadingLayout == null) {
            super.startFooterRefreshing();
        } else if (footerMode == 33 || footerMode == 36) {
            if (isHeaderRefreshing()) {
                cancelHeaderRefresh();
            }
            footerLoadingLayout.setVisibility(View.VISIBLE);
            footerLoadingLayout.refreshing();
        }
    }

    /**
     * 重置尾部状态
     */
    @Override
    protected void updateFooterState(boolean completed, boolean forcePageIndex0) {
        Log.d("AbstractPullToRefresh", "onFooterReset");
        super.updateFooterState(completed, forcePageIndex0);
        // The background is restored even when there is no footer layout.
        setBackgroundColor(normalBackgroundColor);
        if (footerLoadingLayout != null) {
            this.footerLoadingLayout.onReset(completed, forcePageIndex0);
            // Only a completed reset with forcePageIndex0 set can lead to an automatic next-page
            // load; the posted check runs after the pending layout pass, so the list end test sees
            // the new items.
            if (completed && forcePageIndex0) {
                if (refreshableView != null && autoLoadNextPage) {
                    // 等界面更新后再判断是否需要自动加载下一页
                    refreshableView.post(new Runnable() {
                        @Override
                        public void run() {
                            tryAutoLoadNextPage();
                        }
                    });
                }
            }
            // A footer stays invisible, holding its space, when the superclass also has a footer;
            // otherwise it shows as the list's end row.
            if (footerLayout != null) {
                this.footerLoadingLayout.setVisibility(View.INVISIBLE);
            } else {
                this.footerLoadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected boolean isReadyForPullDown() {
        // Always false, so the superclass never starts a header pull from a gesture here; header
        // refresh comes from the header click or other callers.
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // When a listener is set, its isRefreshAllowed decides, not the scroll position.
        if (refreshingListener != null) {
            return refreshingListener.isRefreshAllowed();
        }
        return isReadyForPullEnd();
    }

    /**
     * Turns off only the posted short-list check after a first-page reset; a normal pull-up still
     * loads.
     */
    public void setIsNeedAutoLoadNextPage(boolean value) {
        autoLoadNextPage = value;
    }

    private void tryAutoLoadNextPage() {
        // Every condition must hold: immediate footer, not complete, not refreshing, end reached,
        // a listener, at least one item, and refresh allowed. For example, 3 items that fit on
        // screen after the first page satisfy the end test and trigger one more load.
        if (isFooterImmediate() && !isFooterComplete() && !isFooterRefreshing()
                && isReadyForPullEnd() && refreshableView != null && refreshingListener != null &&
                ((RecyclerView) refreshableView).getLayoutManager().getItemCount() > 0
                && isReadyForPullUp() && refreshingListener.isRefreshAllowed()) {
            // The footer enters refreshing before onFooterRefresh, so the isFooterRefreshing check
            // blocks a repeat trigger.
            refreshFooter();
            refreshingListener.onFooterRefresh();
            Logger.info("AbstractPullToRefresh", "由于一次不够一屏而引起的一次额外加载！");
        }
    }

    /**
     * Subclasses put the header loading layout into the list, for example as an adapter header.
     */
    protected abstract void attachHeaderLayout(BaseLoadingLayout headerLayout);

    protected abstract void detachHeaderLayout(BaseLoadingLayout headerLayout);

    protected abstract void attachFooterLayout(BaseLoadingLayout footerLayout);

    protected abstract void detachFooterLayout(BaseLoadingLayout footerLayout);

    /**
     * Whether the list is scrolled to its start; subclasses decide how.
     */
    public abstract boolean isReadyForPullStart();

    /**
     * Whether the list's last item is reached; used for pull-up and the automatic next-page check.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Header views already in the list; mode 20 adds its header only when this is 0 or less.
     */
    public abstract int getHeaderViewsCount();
}
