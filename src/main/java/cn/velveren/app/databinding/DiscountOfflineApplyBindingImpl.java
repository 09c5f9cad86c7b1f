/*
 * Binds a list screen to three variables: a DiscountViewModel drives refresh and loading state,
 * while a DataLoader and a LoadMoreListener set up pull-to-refresh and the retry action. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the same lock and runs only the calls whose inputs changed.
 * invalidateAll in the constructor makes the first pass apply all of them.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class DiscountOfflineApplyBindingImpl extends DiscountListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title bar is found by id at slot 3 so it can be handed to the superclass, but no
        // binding below uses it.
        sViewsWithIds.put(R.id.discount_offline_apply_goods_titlebar, 3);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final LoadingView vLoading;

    /**
     * Bits: 0x1 discount data, 0x2 sku data, 0x4 list data, 0x8 full invalidation; the
     * constructor's invalidateAll replaces the all-ones start value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public DiscountOfflineApplyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DiscountOfflineApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            , (cn.velveren.app.view.TitleBar) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vLoading = (cn.velveren.app.view.LoadingView) bindings[2];
        this.vLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids other than 26, 20 and 17 return false and change nothing, which tells the caller the
        // variable is not part of this layout.
        if (26 == variableId) {
            setDiscountData((cn.velveren.app.discount.viewmodel.DiscountViewModel) variable);
        }
        else if (20 == variableId) {
            setSkuData((cn.velveren.app.utils.binding.DataLoader) variable);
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
    public void setDiscountData(cn.velveren.app.discount.viewmodel.DiscountViewModel DiscountData) {
        this.discountData = DiscountData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setSkuData(cn.velveren.app.utils.binding.DataLoader SkuData) {
        this.skuData = SkuData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setListData(cn.velveren.app.utils.binding.LoadMoreListener ListData) {
        this.listData = ListData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * The superclass is given zero local fields, so no observable is registered and no field
     * change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs mid-pass sets a
        // fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiscountViewModel discountData = this.discountData;
        DataLoader skuData = this.skuData;
        LoadMoreListener listData = this.listData;
        // Mask 0x9 is discount data or full invalidation. Example: setSkuData alone leaves 0x2,
        // which fails this test but passes 0xe and 0xa, so only the pull-to-refresh setup and the
        // retry binding run.
        if ((dirtyFlags & 0x9L) != 0) {
            PageBindingKt.bindRefreshState(this.recyclerView, discountData);
            PageBindingKt.bindLoadingState(this.vLoading, discountData);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Either sku or list data triggers this, since setupPullRefresh takes both together
            // along with a null adapter.
            PageBindingKt.setupPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, skuData, listData, false);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            PageBindingKt.bindRetry(this.vLoading, skuData);
        }
    }
}
