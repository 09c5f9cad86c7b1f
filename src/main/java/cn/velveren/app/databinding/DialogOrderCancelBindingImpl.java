/*
 * Each setter stores its value, ORs in its bit, notifies listeners and requests a rebind.
 * executeBindings takes and clears the bits under the lock, then pushes the values into the
 * loading view. The loading view is the only view bound, and the root is used only to clear its
 * tag.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

/**
 * Binds the cancel dialog's loading view to the view model's page state and its retry to the state. Dirty bits:
 * 0x1 viewModel, 0x2 state, 0x4 full rebind.
 */
public class DialogOrderCancelBindingImpl extends DialogOrderCancelBinding {
    /**
     * All ones at the start, so hasPendingBindings is true from construction. invalidateAll then
     * replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogOrderCancelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots and no id table: slot 0 is the root and slot 1 is the loading view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogOrderCancelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LoadingView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 26 needs an OrderDetailViewModel and id 20 a DataLoader. A value of the wrong type
        // throws ClassCastException, and any other id returns false.
        if (26 == variableId) {
            setViewModel((OrderDetailViewModel) variable);
        } else if (20 == variableId) {
            setState((DataLoader) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(OrderDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setState(DataLoader state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x5 covers viewModel or a full rebind. For example, after only setState the flags
        // are 0x2, 0x2 & 0x5 = 0, and this step is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(loadingView, viewModel);
        }
        // Mask 0x6 covers state or a full rebind. bindRetry is given the state even while it is
        // still null.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(loadingView, state);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
}
