/*
 * Fills CategoryDrawerBinding for the drawer layout and turns its three variables into view
 * updates. Each setter sets its own value in mDirtyFlags (category item 1, secondary data 2,
 * filter data 4) and requests a rebind. executeBindings clears the flags under the lock and calls
 * only the PageBindingKt helpers whose inputs changed. invalidateAll sets the value 8, which every
 * check accepts, so the constructor's call makes the first pass bind all three groups.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.category.viewmodel.CategoryApi;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;

public class CategoryDrawerBindingImpl extends CategoryDrawerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Nine views are found by id into slots 4 to 12. Slots 0 to 3 are the tagged views that
     * executeBindings or the constructor touch.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_title_bar, 4);
        sViewsWithIds.put(R.id.category_loading_wrapper, 5);
        sViewsWithIds.put(R.id.category_second_root_view, 6);
        sViewsWithIds.put(R.id.layout_tools, 7);
        sViewsWithIds.put(R.id.category_goods_type_view, 8);
        sViewsWithIds.put(R.id.goods_filter_tools_view, 9);
        sViewsWithIds.put(R.id.layout_buttons, 10);
        sViewsWithIds.put(R.id.category_filter_reset, 11);
        sViewsWithIds.put(R.id.category_filter_confirm, 12);
    }

    public CategoryDrawerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CategoryDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow mapBindings, not parameter order; for example, confirmButton is slot
        // 12 and resetButton slot 11. Zero local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (cn.velveren.app.category.views.CategoryGoodsTypeView) bindings[8]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (cn.velveren.app.view.LoadingView) bindings[5]
            , (cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
            , (cn.velveren.app.category.views.CategoryTitleBar) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (cn.velveren.app.category.views.GoodsFilterToolsView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            );
        // Only the four tagged views had binding tags to clear.
        this.drawerLayout.setTag(null);
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        this.toolsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 3 (value 8), dropping pending bits. All three masks in executeBindings() include
                // bit 3, so a full rebind still runs.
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
        // Ids 26, 20 and 17 select the category item, secondary data and filter data; any other id
        // returns false.
        if (26 == variableId) {
            setCategoryItem((CategoryApi) variable);
        }
        else if (20 == variableId) {
            setSecondaryData((DataLoader) variable);
        }
        else if (17 == variableId) {
            setFilterData((LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategoryItem(CategoryApi CategoryItem) {
        this.mCategoryItem = CategoryItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setSecondaryData(DataLoader SecondaryData) {
        this.mSecondaryData = SecondaryData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setFilterData(LoadMoreListener FilterData) {
        this.mFilterData = FilterData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryApi categoryItem = mCategoryItem;
        DataLoader secondaryData = mSecondaryData;
        LoadMoreListener filterData = mFilterData;

        // 0xa is values 2 and 8, so the retry action follows only the secondary data.
        if ((dirtyFlags & 0xaL) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, secondaryData);
        }
        // 0x9 is values 1 and 8, so the loading view and the recycler refresh state follow only
        // the category item.
        if ((dirtyFlags & 0x9L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, categoryItem);
            cn.velveren.app.utils.binding.PageBindingKt.bindCategoryRefreshState(this.recyclerView, categoryItem);
        }
        // 0xe is values 2, 4 and 8, because pull-refresh setup takes both secondary and filter
        // data. Changing only the filter data re-runs it.
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter argument is always passed as null here.
            cn.velveren.app.utils.binding.PageBindingKt.setupCategoryPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, secondaryData, filterData);
        }
    }
    // bit 0: categoryItem, bit 1: secondaryData, bit 2: filterData, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
