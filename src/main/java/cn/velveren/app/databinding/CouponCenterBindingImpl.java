/*
 * Connects the coupon center layout's LoadingView to a CouponViewModel and a DataLoader. Each
 * setter sets its own dirty bit (0x1 for the view model, 0x2 for the handler) and schedules a
 * rebind. invalidateAll sets 0x4, which stands for both. executeBindings then runs only the
 * adapters whose input changed: the retry hook for the handler and the loading state for the view
 * model.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.coupon.viewmodel.CouponViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class CouponCenterBindingImpl extends CouponCenterBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by id; slot 1, the LoadingView, is found by its binding tag
        // because it is the only view written by bindings.
        sViewsWithIds.put(R.id.coupon_title_bar, 2);
        sViewsWithIds.put(R.id.coupon_center_list_rv, 3);
        sViewsWithIds.put(R.id.coupon_bottom_discount_rl, 4);
        sViewsWithIds.put(R.id.coupon_my_discount_tv, 5);
    }

    public CouponCenterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CouponCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[4]
                , (RecyclerView) bindings[3]
                , (LoadingView) bindings[1]
                , (TextView) bindings[5]
                , (TitleBar) bindings[2]
                );

        // Clears the LoadingView's binding tag once it has been located.
        this.loadingView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces all other bits and passes both masks in executeBindings.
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
        // 26 selects the view model and 20 the handler; any other id returns false.
        if (26 == variableId) {
            setCouponViewModel((CouponViewModel) variable);
        }
        else if (20 == variableId) {
            setBindingHandler((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponViewModel(CouponViewModel CouponViewModel) {
        this.couponViewModel = CouponViewModel;
        // This bit belongs to the view model alone, so changing it leaves the retry binding
        // untouched.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setBindingHandler(DataLoader BindingHandler) {
        this.bindingHandler = BindingHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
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
            // Taking and clearing under the lock lets a concurrent setter queue a new pass instead
            // of being overwritten.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // couponViewModel
        CouponViewModel couponViewModel = this.couponViewModel;
        // bindingHandler
        DataLoader bindingHandler = this.bindingHandler;

        // 0x6 is a handler change (0x2) or a full invalidation (0x4). For example, after only
        // setCouponViewModel the flags are 0x1, so this call is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, bindingHandler);
        }
        // 0x5 is a view model change or a full invalidation. The first pass after construction
        // runs both calls, with null arguments for anything not yet set.
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, couponViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
