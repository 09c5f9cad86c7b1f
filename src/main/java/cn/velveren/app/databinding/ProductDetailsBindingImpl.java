/*
 * Binds the product details screen to a ProductDetailsViewModel and a DataLoader. The screen has a
 * toolbar, app bar, banners, nested scroll content, bottom buttons and a LoadingView. The setters
 * write the parent's productDetailsData and bindingData fields, set bit 0x1 or 0x2, and request a
 * rebind; 0x4 marks invalidateAll. executeBindings swaps the bits out under the lock and refreshes
 * only ldvView, through bindRetry and bindLoadingState. Every other view is only captured and
 * handed to the parent for direct use.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.product.views.ProductDetailsBannersView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.layout.QMUIButton;

public class ProductDetailsBindingImpl extends AbstractProductDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout mRootView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 12 come from ids. Slots 1 to 3 (toolbar, loading frame and LoadingView) and
        // the root (slot 0) are located by tag.
        sViewsWithIds.put(R.id.product_details_root_view, 4);
        sViewsWithIds.put(R.id.product_appbar_layout, 5);
        sViewsWithIds.put(R.id.product_collapse_layout, 6);
        sViewsWithIds.put(R.id.product_banner_view, 7);
        sViewsWithIds.put(R.id.layout_nested_scrollview, 8);
        sViewsWithIds.put(R.id.product_details_bottoms_btns_layout, 9);
        sViewsWithIds.put(R.id.checkbox_product_collect, 10);
        sViewsWithIds.put(R.id.product_cart_animation_imv, 11);
        sViewsWithIds.put(R.id.btn_product_add_to_cart, 12);
    }

    public ProductDetailsBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // Thirteen slots. The order in which they are passed to the parent constructor below
        // differs from their slot order, so each index must stay matched to its cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ProductDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0
                , (QMUIButton) bindings[12]
                , (CheckBox) bindings[10]
                , (NestedScrollView) bindings[8]
                , (AppBarLayout) bindings[5]
                , (ProductDetailsBannersView) bindings[7]
                , (AsyncImageView) bindings[11]
                , (CollapsingToolbarLayout) bindings[6]
                , (LinearLayout) bindings[9]
                , (LoadingView) bindings[3]
                , (FrameLayout) bindings[2]
                , (CoordinatorLayout) bindings[4]
                , (Toolbar) bindings[1]
        );
        this.mRootView = (FrameLayout) bindings[0];
        this.mRootView.setTag(null);
        // These four views were located by tag, so their tags are cleared here before setRootTag
        // stores this binding on the root.
        this.ldvView.setTag(null);
        this.loadingLoadingLayout.setTag(null);
        this.titleBarToolbar.setTag(null);
        setRootTag(root);
        // The first pass therefore binds both the retry action and the loading state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment. Any pending 0x1 or 0x2 bits become redundant, because 0x4 is
            // included in both masks.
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
        // Id 26 routes to the details model and id 20 to the loader; a mismatched type throws at
        // the cast.
        if (26 == variableId) {
            setProductDetailsData((ProductDetailsViewModel) variable);
        } else if (20 == variableId) {
            setBindingData((DataLoader) variable);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void setProductDetailsData(ProductDetailsViewModel ProductDetailsData) {
        this.productDetailsData = ProductDetailsData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        // The rebind is deferred, so setting both variables back to back costs one executeBindings
        // pass.
        super.requestRebind();
    }

    @Override
    public void setBindingData(DataLoader bindingData) {
        this.bindingData = bindingData;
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
            // Clearing under the lock keeps a setter that runs concurrently from being
            // overwritten: it will set its bit again and request a new pass.
            mDirtyFlags = 0;
        }
        ProductDetailsViewModel ProductDetailsData = this.productDetailsData;
        DataLoader bindingData = this.bindingData;
        // Mask 0x6 is loader or invalidate. Example: setBindingModel alone gives 0x2, which runs
        // bindRetry but skips the 0x5 check.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.ldvView, bindingData);
        }
        // Mask 0x5 is view model or invalidate; a change to the loader alone does not touch the
        // loading state.
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.ldvView, ProductDetailsData);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so this never requests a rebind.
        return false;
    }
}
