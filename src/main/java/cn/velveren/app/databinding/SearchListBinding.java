package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Shared base for list screens with a loading view, a pull-to-refresh list and a title bar.
 * Subclasses store the three variables in their setters and choose their own dirty bits.
 */
public abstract class SearchListBinding extends ViewDataBinding {
    public final LoadingView loadingView;
    public final PullToRefreshRecyclerView recyclerView;
    public final TitleBar titleBar;
    protected SearchViewModel searchModel;
    protected LoadMoreListener listHandler;
    /**
     * Typed as DataLoader: subclasses hand it to bindRetry and to the DataLoader argument of
     * setupPullRefresh.
     */
    protected DataLoader clickHandler;

    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LoadingView loadingView, PullToRefreshRecyclerView recyclerView, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public abstract void setSearchModel(SearchViewModel SearchModel);

    public abstract void setListHandler(LoadMoreListener ListHandler);

    public abstract void setClickHandler(DataLoader ClickHandler);
}
