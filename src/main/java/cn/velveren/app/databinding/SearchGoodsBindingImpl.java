/*
 * Binds the goods search results layout to a SearchViewModel. The constructor maps the view tree
 * into 8 slots, casts them into the SearchGoodsBinding fields with the DrawerLayout as root, and
 * marks everything dirty. Setting the model raises bit 0 and requests a rebind. executeBindings
 * takes and clears the bits under the lock and, if any is set, passes the loading view and current
 * model to PageBindingKt.bindLoadingState.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.search.widget.LateralScreeningView;
import cn.velveren.app.search.widget.SearchGoodsShowView;
import cn.velveren.app.search.widget.SearchTitle;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public class SearchGoodsBindingImpl extends SearchGoodsBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 (root) and slot 1 (loadingView) come from binding tags. For example,
        // pullToRefreshLayout goes to slot 4 and becomes refreshRecycler.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_goods_parent, 2);
        sViewsWithIds.put(R.id.searchTitle, 3);
        sViewsWithIds.put(R.id.pullToRefreshLayout, 4);
        // rclKeyword at slot 5 is cast to RecyclerView and becomes recycler. This is a separate
        // view from the PullToRefreshRecyclerView in slot 4.
        sViewsWithIds.put(R.id.rclKeyword, 5);
        sViewsWithIds.put(R.id.searchGoodsShowView, 6);
        sViewsWithIds.put(R.id.lateralScreening, 7);
    }
    // bit 0: view model changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    public SearchGoodsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots cover indices 0 to 7, where lateralScreening at 7 is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * There is no separate root field: bindings[0] is cast to DrawerLayout and stored as
     * drawerLayout. A root of another type would make that cast throw ClassCastException.
     */
    private SearchGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DrawerLayout) bindings[0]
            , (LateralScreeningView) bindings[7]
            , (ConstraintLayout) bindings[2]
            , (SearchGoodsShowView) bindings[6]
            , (PullToRefreshRecyclerView) bindings[4]
            , (LoadingView) bindings[1]
            , (RecyclerView) bindings[5]
            , (SearchTitle) bindings[3]
            );
        // Clears the tags on the root and the loading view, the two slots without id entries,
        // before setRootTag attaches this binding to the root.
        this.drawerLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // Sets bit 1, so the loading view is bound on the first pass without a model.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits; a pending bit 0 is covered because the pass tests both bits at
            // once.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set, until executeBindings clears them.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 26 is the only accepted id. Other ids return false, and a non-null value of the wrong
        // type throws ClassCastException at the cast.
        if (26 == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SearchViewModel ViewModel) {
        // Written before the locked flag update, so a pass that sees bit 0 reads this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, in line with the 0 local field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Atomic take-and-clear: a change during the pass raises a bit again and is bound on
            // the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchViewModel viewModel = this.mViewModel;
        // Runs when either bit is set, for example 0x2 right after construction. The model may be
        // null at that point.
        if ((dirtyFlags & 0x3L) != 0) {
                PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

}
