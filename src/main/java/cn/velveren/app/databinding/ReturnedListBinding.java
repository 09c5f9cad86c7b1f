/*
 * Base binding for the returned-orders list. It exposes a loading view and a pull-to-refresh
 * recycler, and holds three variables: a LoadMoreListener called presenter, a DataLoader called
 * handler and an OrderReturnedViewModel. The subclass implements their abstract setters.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.returned.viewmodel.OrderReturnedViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class ReturnedListBinding extends ViewDataBinding {
    // views
    public final LoadingView loadingView;
    public final PullToRefreshRecyclerView recyclerView;
    // variables
    protected LoadMoreListener presenter;
    protected DataLoader handler;
    protected OrderReturnedViewModel orderReturned;
    /**
     * The constructor takes the recycler before the loading view, the reverse of the field order,
     * so callers must follow the parameters.
     */
    protected ReturnedListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PullToRefreshRecyclerView recyclerView, LoadingView loadingView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }
    public abstract void setPresenter(LoadMoreListener Presenter);
    public abstract void setHandler(DataLoader Handler);
    public abstract void setOrderReturned(OrderReturnedViewModel OrderReturned);
}
