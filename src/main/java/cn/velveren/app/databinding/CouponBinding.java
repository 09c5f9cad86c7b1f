/*
 * Binds the coupon page layout: it finds five views in the inflated root and drives the loading
 * view from the coupon state and the loading state. Each setter sets one dirty bit and requests a
 * rebind. executeBindings takes and clears the bits under the lock and calls a binding helper for
 * each step whose mask matches. No child layouts are included and no observable fields are
 * watched, so only the two setters and invalidateAll trigger work.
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
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class CouponBinding extends CouponBaseBinding {

    // views with ids
    private static final SparseIntArray sViewsWithIds;

    // includes
    private static final IncludedLayouts sIncludes = null;

    static {
        // Indices 2 to 4 are found by id; index 0 (root) and index 1 (loading view) are found by
        // tag, hence the tag clearing in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.discount_coupon_rv, 2);
        sViewsWithIds.put(R.id.coupon_bottom_discount_rl, 3);
        sViewsWithIds.put(R.id.coupon_my_discount_tv, 4);
    }

    private final ConstraintLayout couponRootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CouponBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
        }
    private CouponBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // A local field count of 0 means nothing is observed, so onFieldChange always returns
            // false.
            super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[4]
            , (LoadingView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.loadingView.setTag(null);
        this.couponRootLayout = (ConstraintLayout) bindings[0];
        this.couponRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 coupon state, 0x2 loading state, 0x4 full refresh; 0x4 belongs to both
                // masks in executeBindings.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These are the same variable ids as the cart binding: 26 for the state object and 20 for
        // the loading state; any other id returns false.
        if (26 == variableId) {
            setCouponState((DiscountViewModel) variable);
        }
        else
        if (20 == variableId) {
            setLoadingState((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponState(DiscountViewModel CouponState) {
        this.mCouponState = CouponState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setLoadingState(DataLoader LoadingState) {
        this.mLoadingState = LoadingState;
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
            mDirtyFlags = 0;
        }
        // coupon state
        DiscountViewModel couponState = mCouponState;
        // loading state
        DataLoader loadingState = mLoadingState;

        // 0x6 is loading state or refresh. For example, setLoadingState alone gives 0x2, which
        // runs bindRetry but not bindLoadingState, since 0x2 & 0x5 = 0.
        if ((dirtyFlags & 0x6L) != 0) {
                PageBindingKt.bindRetry(this.loadingView, loadingState);
        }
        // When both bits are set this runs after bindRetry, and both act on the same loading view.
        if ((dirtyFlags & 0x5L) != 0) {
                PageBindingKt.bindLoadingState(this.loadingView, couponState);
        }
    }
}
