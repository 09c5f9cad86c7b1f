/*
 * Binds the coupon dialog's LoadingView to one DataLoader variable. setBindingModel stores the
 * loader, sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings clears
 * the bits under the lock and calls bindRetry whenever either bit was set. The constructor
 * invalidates everything, so the first pass binds even a null loader.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.product.views.MaxHeightRecyclerView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class ProductCouponDialogBinding extends ProductCouponBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    private final LoadingView mLoadingView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title, close icon and list get slots 2 to 4 by id; the root and loading view (slots
        // 0 and 1) are found by tag.
        sViewsWithIds.put(R.id.product_coupon_dialog_title_tv, 2);
        sViewsWithIds.put(R.id.product_promotion_close_imv, 3);
        sViewsWithIds.put(R.id.product_details_promotion_recyview, 4);
    }

    public ProductCouponDialogBinding(DataBindingComponent bindingComponent,
                                      View root) {
        // Five slots. The close icon (slot 3) and the list (slot 4) are passed to the parent in
        // list-then-icon order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProductCouponDialogBinding(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (MaxHeightRecyclerView) bindings[4]
                , (ImageView) bindings[3]
        );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mLoadingView = (LoadingView) bindings[1];
        // The mapping tags are cleared once the views are held; setRootTag then ties this binding
        // to the root view.
        this.mLoadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are only two bits here, so 0x2 alone marks a full invalidation.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 20 is known to this layout; every other id returns false.
        if (20 == variableId) {
            setBindingModel((DataLoader) variable);
        }else {
            return false;
        }
        return true;
    }

    public void setBindingModel(DataLoader bindingData) {
        this.mBindingModel = bindingData;
        synchronized (this) {
            // The bit is ORed in, so an invalidation bit that is already pending survives this
            // setter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed atomically, so a setter running in parallel re-marks
            // its bit for the next pass.
            mDirtyFlags = 0;
        }
        DataLoader bindingModel = this.mBindingModel;
        // Example: with only setBindingModel called, the flags are 0x1 and 0x1 & 0x3 runs
        // bindRetry; after invalidateAll they are 0x2, which also matches.
        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindRetry(this.mLoadingView, bindingModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing observable is registered.
        return false;
    }
}
