/*
 * Implements SearchGoodsEmptyViewBinding from a three-slot layout, binding the search view model
 * and the load-more listener to the list and loading view. setSearchData marks bit 0x1 and
 * setListData marks 0x2, while invalidateAll sets 0x4, which both blocks of executeBindings treat
 * as dirty. Each pass updates refresh and loading state from the view model and sets up
 * pull-to-refresh with the listener.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class SearchListBindingImpl extends SearchGoodsEmptyViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All three slots are reached without an id map, so this stays null.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root layout, 1 the loading view and 2 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[2]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Every slot, the root included, has its tag reset to null.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // The dirty state becomes 0x4, so the first pass runs both blocks of executeBindings with
        // whatever values are set by then, or null if none are.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged. Any other id
        // returns false without changing anything.
        if (26 == variableId) {
            setSearchData((cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel) variable);
        }
        else if (17 == variableId) {
            setListData((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchData(cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel SearchData) {
        this.mSearchData = SearchData;
        synchronized(this) {
            // The bit is set under the lock so it survives a concurrent executeBindings that is
            // clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setListData(cn.velveren.app.utils.binding.LoadMoreListener ListData) {
        this.mListData = ListData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared together under the lock; later setter calls set bits
            // for the next pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel searchData = mSearchData;
        cn.velveren.app.utils.binding.LoadMoreListener listData = mListData;
        // 0x5 means searchData or invalidate-all is dirty. For example, setSearchData alone gives
        // flags of 0x1, so this block runs and the 0x6 block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, searchData);
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, searchData);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs when listData or invalidate-all is dirty. The adapter and the DataLoader are
            // passed as null, and the last argument as false.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, (cn.velveren.app.utils.binding.DataLoader) null, listData, false);
        }
    }
    /**
     * All bits stay set until invalidateAll in the constructor narrows them to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
