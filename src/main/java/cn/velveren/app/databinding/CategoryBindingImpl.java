/*
 * Fills CategoryBinding from an inflated layout and pushes its three variables into the list and
 * loading views. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, then runs only the
 * binding adapters whose inputs changed. Bit 0x1 is searchData, 0x2 is filterData, 0x4 is
 * listData, and 0x8 marks everything dirty.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class CategoryBindingImpl extends CategoryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to their slot in the array from mapBindings: the filter bar is at 3, the
     * divider at 4 and the empty view at 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_goods_filter_tools_view, 3);
        sViewsWithIds.put(R.id.search_divider, 4);
        sViewsWithIds.put(R.id.search_empty_view, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into an array of 6 slots, and the private constructor
        // then casts each slot to the field type it expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (cn.velveren.app.search.widget.SearchGoodsEmptyView) bindings[5]
            , (cn.velveren.app.category.views.GoodsFilterToolsView) bindings[3]
            , (cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView) bindings[2]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only slots 0 to 2 have their tags reset to null: the root layout and the two views that
        // executeBindings writes to.
        this.mboundView0.setTag(null);
        this.categoryRecyclerView.setTag(null);
        this.loadingView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the dirty state to 0x8 so that the first pass runs every binding adapter, whatever
        // setters are called before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, because 0x8 already covers all three
                // variables; this also overwrites the all-ones initial value of mDirtyFlags.
                mDirtyFlags = 0x8L;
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
        // leaves all state unchanged and returns false.
        if (26 == variableId) {
            setSearchData((cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel) variable);
        }
        else if (6 == variableId) {
            setFilterData((cn.velveren.app.view.adapter.SingleTypeAdapter) variable);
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
            // The bit is set under the lock so it is not lost if executeBindings is clearing the
            // flags at the same moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // requestRebind schedules a later executeBindings instead of running it now, so several
        // setter calls made together lead to a single pass.
        super.requestRebind();
    }
    public void setFilterData(cn.velveren.app.view.adapter.SingleTypeAdapter FilterData) {
        this.mFilterData = FilterData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setListData(cn.velveren.app.utils.binding.LoadMoreListener ListData) {
        this.mListData = ListData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so a field change
        // never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setter that runs after this point
            // sets a fresh bit, which the next pass handles.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel searchData = mSearchData;
        cn.velveren.app.view.adapter.SingleTypeAdapter filterData = mFilterData;
        cn.velveren.app.utils.binding.LoadMoreListener listData = mListData;
        // 0x9 means searchData or invalidate-all is dirty. For example, after only setListData the
        // flags are 0x4, so this block is skipped and only the 0xe block below runs.
        if ((dirtyFlags & 0x9L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindCategoryRefreshState(this.categoryRecyclerView, searchData);
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, searchData);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Runs when filterData, listData or invalidate-all is dirty; the DataLoader argument
            // is passed as null.
            cn.velveren.app.utils.binding.PageBindingKt.setupCategoryPullRefresh(this.categoryRecyclerView, filterData, (cn.velveren.app.utils.binding.DataLoader) null, listData);
        }
    }
    /**
     * Starts with every bit set; the constructor then narrows it to 0x8 through invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
