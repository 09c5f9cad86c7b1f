/*
 * Fills CategoryFragmentBinding and binds its two variables plus one observed LiveData. The
 * setters mark the category item as value 2 and the secondary data as 4. A change of the item's
 * visibility LiveData marks value 1 through onFieldChange, and invalidateAll sets 8, which every
 * check accepts. executeBindings clears the flags under the lock and re-registers the visibility
 * LiveData in local field slot 0 when the item may have changed. It then updates the background
 * visibility, loading states and retry action only for groups whose bits are set. It finishes by
 * running the empty-view stub's binding once that stub has been inflated.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.velveren.app.R;
import cn.velveren.app.category.viewmodel.CategoryApi;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;

public class CategoryFragmentBindingImpl extends CategoryFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Fourteen views are found by id into slots 4 to 17. Slots 0 to 3 are the tagged, bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_state_temp, 4);
        sViewsWithIds.put(R.id.fragment_category_title_bar, 5);
        sViewsWithIds.put(R.id.v_divider_line, 6);
        sViewsWithIds.put(R.id.recyview_category_first, 7);
        sViewsWithIds.put(R.id.layout_coordinator, 8);
        sViewsWithIds.put(R.id.layout_tools, 9);
        sViewsWithIds.put(R.id.layout_banner, 10);
        sViewsWithIds.put(R.id.category_cycle_view, 11);
        sViewsWithIds.put(R.id.category_second_title_indicator, 12);
        sViewsWithIds.put(R.id.recyview_category_right_second, 13);
        sViewsWithIds.put(R.id.filter_view, 14);
        sViewsWithIds.put(R.id.category_filter_rcv, 15);
        sViewsWithIds.put(R.id.category_filter_bottom_space, 16);
        sViewsWithIds.put(R.id.category_main_empty_view, 17);
    }
    /**
     * Slot 0, the root layout, which the base class has no field for.
     */
    private final ConstraintLayout mboundView0;

    public CategoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CategoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field slot 0 for the visibility LiveData. Slot 17 is a ViewStub,
        // wrapped in a proxy so its later inflation can be tracked.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (cn.velveren.app.widget.cycleview.CycleImageViewPager) bindings[11]
            , (android.view.View) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (cn.velveren.app.view.LoadingView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[17])
            , (cn.velveren.app.view.LoadingView) bindings[2]
            , (cn.velveren.app.category.tabviews.ScrollIndicatorView) bindings[12]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (cn.velveren.app.category.views.CategoryTitleBar) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.view.View) bindings[6]
            );
        this.imageBackground.setTag(null);
        this.categoryLoadingView.setTag(null);
        // Links the stub to this binding, so the binding created when the stub inflates is tied to
        // this one.
        this.emptyViewStub.setContainingBinding(this);
        this.secondLoadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 3 (value 8), dropping pending bits. Every mask in executeBindings() includes bit
                // 3, so all views still rebind.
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
        // Ids 26 and 20 select the category item and the secondary data; any other id returns
        // false.
        if (26 == variableId) {
            setCategoryItem((CategoryApi) variable);
        }
        else if (20 == variableId) {
            setSecondaryData((DataLoader) variable);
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setSecondaryData(DataLoader SecondaryData) {
        this.mSecondaryData = SecondaryData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field; any other slot is ignored and returns
                // false.
                return onChangeVisibilityLiveData((androidx.lifecycle.LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibilityLiveData(androidx.lifecycle.LiveData<Integer> VisibilityLiveData, int fieldId) {
        // field id 0 means any property of the observed value changed
        if (fieldId == 0) {
            // Marks value 1 so the next pass re-reads the LiveData's value. Returning true tells
            // the base class to schedule a rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int categoryItemVisibilityLiveDataGetValue0 = 0;
        androidx.lifecycle.LiveData<Integer> categoryItemVisibilityLiveData = null;
        CategoryApi categoryItem = mCategoryItem;
        DataLoader secondaryData = mSecondaryData;
        Integer categoryItemVisibilityLiveDataGetValue = null;

        // 0xb covers the LiveData (1), the item (2) and a full rebind (8). The LiveData is fetched
        // again because a new item can bring a different one.
        if ((dirtyFlags & 0xbL) != 0) {
                if (categoryItem != null) {
                    categoryItemVisibilityLiveData = categoryItem.getVisibility();
                }
                // Observes the current LiveData in slot 0 in place of the one observed before.
                // When the item is null it is passed null, so nothing stays observed. LiveData
                // updates reach this binding only after a lifecycle owner has been set on it.
                updateLiveDataRegistration(0, categoryItemVisibilityLiveData);

                if (categoryItemVisibilityLiveData != null) {
                    categoryItemVisibilityLiveDataGetValue = categoryItemVisibilityLiveData.getValue();
                }

                boolean categoryItemVisibilityLiveDataGetValueJavaLangObjectNull = (categoryItemVisibilityLiveDataGetValue) == (null);

                // A null value becomes 0, which is View.VISIBLE. A value of 8 (View.GONE) hides
                // the background image.
                categoryItemVisibilityLiveDataGetValue0 = ((categoryItemVisibilityLiveDataGetValueJavaLangObjectNull) ? (0) : (categoryItemVisibilityLiveDataGetValue));
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.imageBackground.setVisibility(categoryItemVisibilityLiveDataGetValue0);
        }
        // 0xa is values 2 and 8, so both loading views follow only the category item.
        if ((dirtyFlags & 0xaL) != 0) {
            PageBindingKt.bindLoadingState(this.categoryLoadingView, categoryItem);
            PageBindingKt.bindLoadingState(this.secondLoadingView, categoryItem);
        }
        // 0xc is values 4 and 8, so the retry action follows only the secondary data.
        if ((dirtyFlags & 0xcL) != 0) {
            PageBindingKt.bindRetry(this.secondLoadingView, secondaryData);
        }
        // The stub's binding exists only after inflation. Once it exists, it is executed on every
        // pass, whatever bits were set.
        if (this.emptyViewStub.getBinding() != null) {
            executeBindingsOn(this.emptyViewStub.getBinding());
        }
    }
    // bit 0: visibility LiveData, bit 1: categoryItem, bit 2: secondaryData, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
