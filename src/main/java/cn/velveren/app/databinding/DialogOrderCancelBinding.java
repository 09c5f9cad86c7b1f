/*
 * Declares the loading view and two variables for a concrete subclass to bind on the cancel
 * dialog: an order view model and a DataLoader. The getters return whatever the subclass's setters
 * stored.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

/**
 * The order cancel dialog (order_dialog_cancel_reason): its loading view, bound from the view model and state.
 */
public abstract class DialogOrderCancelBinding extends ViewDataBinding {
    public final LoadingView loadingView;
    protected OrderDetailViewModel viewModel;
    /**
     * Null until setState is called. getState returns it as stored.
     */
    protected DataLoader state;

    protected DialogOrderCancelBinding(Object bindingComponent, View root, int localFieldCount, LoadingView loadingView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
    }

    public abstract void setViewModel(OrderDetailViewModel viewModel);

    public abstract void setState(DataLoader state);

    public OrderDetailViewModel getViewModel() {
        return viewModel;
    }

    public DataLoader getState() {
        return state;
    }
}
