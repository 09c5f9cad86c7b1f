/*
 * Base for an address list screen binding. It keeps final references to a title bar, a loading
 * view and a recycler view, plus a view-model slot that a subclass fills through the abstract
 * setter.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.selectaddress.viewmodel.AddressViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class AddressListBaseBinding extends ViewDataBinding {

    /**
     * Read by the subclass when it binds, and null until the setter assigns it.
     */
    protected AddressViewModel mAddressListViewModel;

    public final TitleBar addressAddTitlebar;
    public final LoadingView addressLoadingView;
    public final RecyclerView addressRv;

    protected AddressListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TitleBar addressAddTitlebar, LoadingView addressLoadingView, RecyclerView addressRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressAddTitlebar = addressAddTitlebar;
        this.addressLoadingView = addressLoadingView;
        this.addressRv = addressRv;
    }

    public abstract void setAddressListViewModel(AddressViewModel addressListViewModel);
}
