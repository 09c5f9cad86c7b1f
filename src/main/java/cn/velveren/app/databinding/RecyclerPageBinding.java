/*
 * Holds the pull-to-refresh recycler and the title bar of a list page, plus bindable values. Three
 * of them, a LoadMoreListener, a DataLoader and a SettlePayResultViewModel, are each set through
 * an abstract setter that a subclass implements and read back through a plain getter that returns
 * the field unchanged.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class RecyclerPageBinding extends ViewDataBinding {
    public final PullToRefreshRecyclerView recycler;
    public final TitleBar titleBar;
    /**
     * listener, dataHandler and addressViewModel are returned by getListener, getHandler and
     * getAddressViewModel. Each reads null until the matching setter's implementation stores a
     * value.
     */
    protected LoadMoreListener listener;
    protected DataLoader dataHandler;
    protected SingleTypeAdapter viewStateHolder;
    /**
     * Typed as SettlePayResultViewModel and set through setAddressViewModel.
     */
    protected SettlePayResultViewModel addressViewModel;

    /**
     * Only the two views are assigned here; every bindable value starts null.
     */
    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PullToRefreshRecyclerView recycler, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.titleBar = titleBar;
    }

    /**
     * The setter names do not all follow the field names: setHandler fills dataHandler and
     * setAddressViewModel fills addressViewModel.
     */
    public abstract void setListener(LoadMoreListener listener);
    public abstract void setHandler(DataLoader dataHandler);
    public abstract void setAddressViewModel(SettlePayResultViewModel viewModel);

    public LoadMoreListener getListener() {
        return listener;
    }

    public DataLoader getHandler() {
        return dataHandler;
    }

    public SettlePayResultViewModel getAddressViewModel() {
        return addressViewModel;
    }
}
