/*
 * Binds the discover detail layout's loading view to two inputs, the detail view model and a data
 * loader, through a two-bit dirty mask. Each setter stores its value, ORs in its bit under the
 * lock and requests a rebind. executeBindings then takes and clears the mask and calls only the
 * helpers whose bits are set. The mask starts at 0x3, so the first pass runs both helpers.
 */
package cn.velveren.app.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import cn.velveren.app.find.viewmodel.FindDetailVideoViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

/** Binds the discover detail screen: the view model's page state and the loader's retry on the loading view. */
public class FindDetailBindingImpl extends ActivityFindDetailVideoBinding {
    /**
     * Bit 0x1 marks the detail view model and 0x2 the loader. Any nonzero value means a pass is
     * pending.
     */
    private long mDirtyFlags = 0x3L;

    public FindDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FindDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LoadingView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
        // No id is accepted, so the two inputs can be set only through the typed setters.
        return false;
    }

    @Override
    public void setDetailViewModel(FindDetailVideoViewModel detailViewModel) {
        mDetailViewModel = detailViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setLoadingState(DataLoader loadingState) {
        mLoadingState = loadingState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after only setLoadingState the snapshot is 0x2, so only bindRetry runs and
        // the page state binding is skipped.
        if ((dirtyFlags & 0x1L) != 0) {
            PageBindingKt.bindLoadingState(loadingView, mDetailViewModel);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            PageBindingKt.bindRetry(loadingView, mLoadingState);
        }
    }
}
