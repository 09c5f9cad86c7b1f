/*
 * Binds a comment pager screen to a ProductCommentViewModel and a DataLoader. The screen holds a
 * title bar, a scroll indicator inside a frame, a ViewPager2 and a LoadingView. Each setter stores
 * its value in the parent's field, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears the bits under the lock and updates only the LoadingView, through
 * PageBindingKt. Bit 0x1 marks the view model, 0x2 the loader and 0x4 a full invalidation; the
 * constructor triggers that invalidation, so the first pass binds both values.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.velveren.app.R;
import cn.velveren.app.category.tabviews.ScrollIndicatorView;
import cn.velveren.app.product.comment.ProductCommentViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class ProductCommentPagerBinding extends ProductCommentTabsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootView;
    private final LoadingView mLoadingView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Gives the id-bearing views fixed slots 2 to 5 in the bindings array. The root (slot 0)
        // and the loading view (slot 1) are not listed here; mapBindings locates them by tag
        // rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_details_comment_titlebar, 2);
        sViewsWithIds.put(R.id.product_comment_indicator_layout, 3);
        sViewsWithIds.put(R.id.product_comment_indicator, 4);
        sViewsWithIds.put(R.id.product_comment_view_pager, 5);
    }

    public ProductCommentPagerBinding(DataBindingComponent bindingComponent,
                                      View root) {
        // Six slots in all: 0 is the root LinearLayout, 1 the LoadingView, and 2 to 5 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProductCommentPagerBinding(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        super(bindingComponent, root, 0
                , (ScrollIndicatorView) bindings[4]
                , (FrameLayout) bindings[3]
                , (ViewPager2) bindings[5]
                , (TitleBar) bindings[2]
        );
        this.mRootView = (LinearLayout) bindings[0];
        // The tags that located the root and loading view during mapping are cleared once
        // captured; setRootTag then attaches this binding to the root.
        this.mRootView.setTag(null);
        this.mLoadingView = (LoadingView) bindings[1];
        this.mLoadingView.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings pass run every branch, even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs the flags. That is harmless, because bit 0x4 is part
            // of both masks in executeBindings and so forces every update anyway.
            mDirtyFlags = 0x4L;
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
        // Returns false for any id other than 26 or 20, so callers can tell this layout lacks that
        // variable. A value of the wrong type fails the cast with a ClassCastException.
        if (26 == variableId) {
            setProductModel((ProductCommentViewModel) variable);
        } else if (20 == variableId) {
            setBindingModel((DataLoader) variable);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void setProductModel(ProductCommentViewModel ProductDetailsModel) {
        this.mProductModel = ProductDetailsModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // Only schedules the rebind, so several setters called in a row are folded into one
        // executeBindings pass.
        super.requestRebind();
    }

    @Override
    public void setBindingModel(DataLoader bindingData) {
        this.mBindingModel = bindingData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and the reset happen under the same lock. A setter that runs after this
            // point sets its bit again and requests another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        ProductCommentViewModel ProductDetailsModel = this.mProductModel;
        DataLoader bindingModel = this.mBindingModel;
        // Example: after only setBindingModel, the flags are 0x2. Then 0x2 & 0x6 is nonzero and
        // bindRetry runs, while 0x2 & 0x5 is zero and bindLoadingState is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.mLoadingView, bindingModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.mLoadingView, ProductDetailsModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered (localFieldCount is 0).
        return false;
    }
}
