/*
 * Binds a share dialog's LoadingView to a DataLoader, reusing the promotion base for its title
 * layout, title text, close icon and list. setBindingModel stores the loader, sets bit 0x1 and
 * requests a rebind; 0x2 marks invalidateAll. executeBindings clears the bits under the lock and
 * calls bindRetry when either bit is set, so the first pass after construction always runs it.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.product.views.MaxHeightRecyclerView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class ProductShareDialogBinding extends ProductPromotionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootView;
    private final LoadingView mLoadingView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 come from ids. The root LinearLayout (slot 0) and the LoadingView (slot 1)
        // are located by tag.
        sViewsWithIds.put(R.id.layout_product_share_title, 2);
        sViewsWithIds.put(R.id.tv_product_share_title, 3);
        sViewsWithIds.put(R.id.product_promotion_close_imv, 4);
        sViewsWithIds.put(R.id.product_details_promotion_recyview, 5);
    }

    public ProductShareDialogBinding(DataBindingComponent bindingComponent,
                                     View root) {
        // Six slots are allocated to match the four ids plus the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProductShareDialogBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // The parent's rootView field receives the title ConstraintLayout from slot 2, while the
        // layout's actual root is the LinearLayout held in mRootView.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (MaxHeightRecyclerView) bindings[5]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
        );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mLoadingView = (LoadingView) bindings[1];
        // The tags used during mapping are cleared before setRootTag attaches this binding to the
        // root.
        this.mLoadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With only two bits, assigning 0x2 replaces any pending 0x1; the 0x3 mask still runs
            // bindRetry.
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
        // Any id other than 20 returns false and leaves the loader as it was.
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
            // ORing keeps a pending invalidation bit intact.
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
            // Taken and zeroed together under the lock, so a concurrent setter's bit is kept for
            // the next pass.
            mDirtyFlags = 0;
        }
        DataLoader bindingModel = this.mBindingModel;
        // Example: setBindingModel alone gives 0x1, and 0x1 & 0x3 is nonzero, so bindRetry rebinds
        // the loading view with the new loader.
        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindRetry(this.mLoadingView, bindingModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing observable is tracked.
        return false;
    }
}
