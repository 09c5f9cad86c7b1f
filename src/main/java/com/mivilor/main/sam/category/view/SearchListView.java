/*
 * ListView that asks a Pagingable listener for the next page when scrolling reaches the last row,
 * and shows a LoadingView footer. Paging is off until setPagingableListener installs the scroll
 * listener. Each request also needs hasNextPage to be true. The request clears that flag, so the
 * caller must call setHasNextPage(true) again after a page loads, or no further page is asked for.
 * clear() removes the footer and empties the adapter only when that adapter is a
 * SearchResultAdapter.
 */
package com.mivilor.main.sam.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.paging.listview.LoadingView;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.category.adapter.SearchResultAdapter;

public class SearchListView extends ListView {

    private boolean isLoading;
    private LoadingView loadinView;
    private boolean hasNextPage;
    private Pagingable pagingableListener;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchListView(Context context) {
        super(context);
        init();
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The footer view is made once here, and the same instance is added and removed later.
     */
    private void init() {
        isLoading = false;
        hasNextPage = false;
        loadinView = new LoadingView(getContext());
    }

    /**
     * 清除全部数据
     */
    public void clear() {
        isLoading = false;
        // Removal happens only if there is at least one footer, so repeated calls do no harm.
        if (getFooterViewsCount() > 0) {
            removeFooterView(loadinView);
        }
        SearchResultAdapter baseAdapter = getPagingBaseAdapter();
        if (baseAdapter != null) {
            baseAdapter.removeAllItems();
        }
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so it
     * is unwrapped here first. Any other adapter type gives null.
     */
    private SearchResultAdapter getPagingBaseAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
        }

        if (adapter instanceof SearchResultAdapter) {
            return (SearchResultAdapter) adapter;
        }

        return null;
    }

    /**
     * 加载列表底部提示文字和加载动画
     */
    public void loadFooterView() {
        // Also resets isLoading. doMyOnScroll calls this on every scroll callback.
        isLoading = false;
        if (getFooterViewsCount() == 0) {
            addFooterView(loadinView);
        }
    }

    public void removeFooterView() {
        if (getFooterViewsCount() > 0) {
            removeFooterView(loadinView);
        }
    }

    /**
     * This private method takes no arguments, so it is separate from the framework setter. An
     * outside call to setOnScrollListener(listener) would replace this listener and stop paging.
     */
    private void setOnScrollListener() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            int listViewScrollState;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listViewScrollState = scrollState;
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                doMyOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    private void doMyOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!hasNextPage) return;
        // The end is reached when the rows on screen cover the last index. For example, first 10
        // plus 5 visible equals a total of 15.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (NetWorkUtil.isConnectNet(getContext())) {
                if (!this.isLoading && this.pagingableListener != null) {
                    this.isLoading = true;
                    // Clearing hasNextPage is what stops further scroll callbacks from requesting
                    // again, because loadFooterView below resets isLoading.
                    this.hasNextPage = false;
                    this.pagingableListener.loadNextPage();
                }
            } else {
                // Shown when the end of the list is reached while offline and more pages exist.
                UiUtil.showToast("网络连接已断开");
            }
        }
        // This runs even when no request was made, so the footer is added again on any scroll
        // while hasNextPage is true.
        loadFooterView();
    }

    public interface Pagingable {
        public void loadNextPage();
    }

    /**
     * @param hasNextPage the hasNextPage to set
     */
    public void setHasNextPage(boolean hasNextPage) {
        // Must be set to true again after each loaded page, because a page request sets it to
        // false.
        this.hasNextPage = hasNextPage;
    }

    /**
     * @param pagingableListener the pagingableListener to set
     */
    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
        // The scroll listener is installed only here, so a view without a listener never pages.
        setOnScrollListener();
    }

}
