/*
 * Abstract base for a data binding that pairs a loading view with a pull-to-refresh list and
 * carries three variables: a view model, a loading state and a load-more handler. The constructor
 * fixes both views once in final fields. The variables live in protected fields that only subclass
 * setters write, and the getters return those fields unchanged.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Base binding of the store-order list (order_fragment_main_store): its loading view and list, in the order
 * OrderFrontListBindingImpl hands them on, and the view model, state and handler variables.
 */
public abstract class OrderCancelPanelBinding extends ViewDataBinding {
    public final LoadingView loadingView;
    public final PullToRefreshRecyclerView recyclerView;
    /**
     * Stays null until a subclass setter stores a value, as do state and handler, so each getter
     * can return null before the first set.
     */
    protected OrderMainOnlineViewModel viewModel;
    protected DataLoader state;
    protected LoadMoreListener handler;

    protected OrderCancelPanelBinding(Object bindingComponent, View root, int localFieldCount,
            LoadingView loadingView, PullToRefreshRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(OrderMainOnlineViewModel viewModel);

    public abstract void setState(DataLoader state);

    public abstract void setHandler(LoadMoreListener handler);

    public OrderMainOnlineViewModel getViewModel() {
        return viewModel;
    }

    public DataLoader getState() {
        return state;
    }

    public LoadMoreListener getHandler() {
        return handler;
    }
}
