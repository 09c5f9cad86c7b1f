/*
 * Concrete binding for the settle coupon dialog. The constructor maps the tree into six slots and
 * keeps the root and a LoadingView privately. The pull-to-refresh layout goes to the public
 * contentLayout field, and then everything is invalidated. The setters for coupon model, adapter
 * and click handler each set one bit and request a rebind. executeBindings takes and clears the
 * bits. It then runs, per mask, the retry binding, the loading and refresh bindings from the
 * coupon model, and the adapter setup on the content layout.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class SettleCouponDialogBindingImpl extends SettleCouponDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the title, cancel and confirm views are found by id, in slots 3 to 5. Slots 0 to 2 hold
     * the root, the content layout and the LoadingView.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settle_dialog_coupon_title, 3);
        sViewsWithIds.put(R.id.settle_dialog_coupon_cancel, 4);
        sViewsWithIds.put(R.id.settle_dialog_coupon_confirm, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final cn.velveren.app.view.LoadingView mboundView2;

    public SettleCouponDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of six covers slots 0 to 5, all of which the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettleCouponDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the pull-to-refresh layout, becomes the public contentLayout field, while slots
        // 0 and 2 stay private.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (cn.velveren.app.settle.widget.MaxHeightPullToRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (cn.velveren.app.view.LoadingView) bindings[2];
        this.mboundView2.setTag(null);
        // The content layout's tag is cleared too, because it is a bound view located the same way
        // as the two private ones.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit. It lies inside all three masks (0x14, 0x11 and
                // 0x12), so every binding runs on the next pass.
                mDirtyFlags = 0x10L;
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
        // Ids 26, 6, 20 and 18 route to the four setters, and any other id returns false. A value
        // of the wrong type throws ClassCastException.
        if (26 == variableId) {
            setCouponModel((cn.velveren.app.settle.dialog.viewmodel.SettleCouponViewModel) variable);
        }
        else if (6 == variableId) {
            setRecyclerModel((cn.velveren.app.view.adapter.SingleTypeAdapter) variable);
        }
        else if (20 == variableId) {
            setClickHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else if (18 == variableId) {
            setBindingCallback((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponModel(cn.velveren.app.settle.dialog.viewmodel.SettleCouponViewModel CouponModel) {
        this.couponModel = CouponModel;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x11, so a new coupon model refreshes the loading and
            // refresh state but leaves retry and adapter setup alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setRecyclerModel(cn.velveren.app.view.adapter.SingleTypeAdapter RecyclerModel) {
        this.recyclerModel = RecyclerModel;
        synchronized(this) {
            // Bit 0x2 matches only mask 0x12, so a new adapter re-runs setupPullRefresh without
            // touching loading or retry state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setClickHandler(cn.velveren.app.utils.binding.DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x4 matches only mask 0x14, so a new click handler re-runs bindRetry alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setBindingCallback(cn.velveren.app.utils.binding.LoadMoreListener BindingCallback) {
        this.bindingCallback = BindingCallback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under one lock means a setter that runs mid-pass leaves
            // its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.settle.dialog.viewmodel.SettleCouponViewModel couponModel = this.couponModel;
        cn.velveren.app.view.adapter.SingleTypeAdapter recyclerModel = this.recyclerModel;
        cn.velveren.app.utils.binding.DataLoader clickHandler = this.clickHandler;

        // For example, after only setClickHandler the flags are 0x4. 0x4 & 0x14 is nonzero, so
        // bindRetry runs, while 0x4 & 0x11 and 0x4 & 0x12 are both zero, so nothing else runs.
        if ((dirtyFlags & 0x14L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.mboundView2, clickHandler);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // These two calls sit in one branch, so the LoadingView and the content layout are
            // updated from the coupon model together.
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.mboundView2, couponModel);
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.contentLayout, couponModel);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs when the adapter or everything was invalidated, and passes the content layout
            // and the current adapter to setupPullRefresh.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.contentLayout, recyclerModel, (cn.velveren.app.utils.binding.DataLoader) null, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponModel
        flag 1 (0x2L): recyclerModel
        flag 2 (0x4L): clickHandler
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
