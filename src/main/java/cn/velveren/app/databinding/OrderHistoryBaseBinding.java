package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.front.viewmodel.OrderSearchViewModel;
import cn.velveren.app.order.widget.OrderHistorySearchView;
import cn.velveren.app.order.widget.OrderSearchTitleView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Base for the order history search screen. It holds the mapped views, and its subclass setters
 * store the three variables below.
 */
public abstract class OrderHistoryBaseBinding extends ViewDataBinding {

    public final OrderHistorySearchView historySearchView;
    public final LoadingView loadingView;
    public final PullToRefreshRecyclerView recyclerView;
    public final OrderSearchTitleView searchTitleView;


    /**
     * viewCount is forwarded as ViewDataBinding's local field count, the number of observed
     * fields. The subclass shown passes 0.
     */
    protected OrderHistoryBaseBinding(Object bindingComponent, View root, int viewCount,
            OrderHistorySearchView historySearchView, LoadingView loadingView,
            PullToRefreshRecyclerView recyclerView, OrderSearchTitleView searchTitleView) {
        super(bindingComponent, root, viewCount);
        this.historySearchView = historySearchView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.searchTitleView = searchTitleView;
    }

    protected OrderSearchViewModel orderModel;
    protected LoadMoreListener listHandler;
    /**
     * Typed as DataLoader; it is used for retry and as the DataLoader argument of pull-to-refresh.
     */
    protected DataLoader clickHandler;

    public abstract void setOrderModel(OrderSearchViewModel OrderModel);

    public abstract void setListHandler(LoadMoreListener ListHandler);

    public abstract void setClickHandler(DataLoader ClickHandler);

}
