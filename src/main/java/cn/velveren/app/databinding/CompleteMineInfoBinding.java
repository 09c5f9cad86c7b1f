/*
 * Binds the profile-completing screen's layout: the constructor maps four view slots, keeps three
 * views and schedules a first full pass. setViewModel and setLoadable each store a value, OR in
 * their own dirty bit and request a rebind. executeBindings later takes and clears the bits under
 * the lock, then refreshes the loading view's state from the view model and its retry action from
 * the loader. Both values must go through these typed setters, because setVariable accepts no id.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.minedata.viewmodel.CompleteMineDataViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Binding of the profile-completing screen (activity_complete_mine_info): its list and loading view; the loading
 * view shows the view model's page state and retries through the screen's loader.
 */
public class CompleteMineInfoBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.complete_mine_info_title, 1);
        sViewsWithIds.put(R.id.complete_mine_info_list, 2);
        sViewsWithIds.put(R.id.complete_mine_info_loading, 3);
    }

    public final TitleBar titleBar;
    public final RecyclerView recyclerView;
    public final LoadingView loadingView;
    private CompleteMineDataViewModel mViewModel;
    private DataLoader mLoadable;
    /**
     * Bits: 0x1 is the view model, 0x2 the loader and 0x4 a full rebind. Starting at all ones
     * makes hasPendingBindings true even before the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public CompleteMineInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root, and slots 1 to 3 are the views whose ids are listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CompleteMineInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleBar = (TitleBar) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.loadingView = (LoadingView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(CompleteMineDataViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public CompleteMineDataViewModel getViewModel() {
        return mViewModel;
    }

    public DataLoader getLoadable() {
        return mLoadable;
    }

    public void setLoadable(DataLoader loadable) {
        this.mLoadable = loadable;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 instead of OR-ing, so pending bits are dropped. 0x4 lies in both masks
            // of executeBindings, so both bindings still run.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so a generic setVariable call never reaches setViewModel or
        // setLoadable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // 0x5 is the view model bit plus the full-rebind bit. For example, after setLoadable alone
        // the flags are 0x2, and 0x2 & 0x5 = 0, so the loading state is left unchanged.
        if ((flags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(loadingView, mViewModel);
        }
        // 0x6 is the loader bit plus the full-rebind bit. bindRetry receives the loader even when
        // it is still null, as on the pass the constructor schedules before setLoadable is called.
        if ((flags & 0x6L) != 0) {
            PageBindingKt.bindRetry(loadingView, mLoadable);
        }
    }
}
