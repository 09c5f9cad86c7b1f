/*
 * Drives the price entry screen's LoadingView from a ProductDetailsViewModel and a DataLoader. The
 * setters set bit 0x1 for the view model and 0x2 for the handler, and invalidateAll sets 0x4 for
 * both, each followed by a rebind request. executeBindings reruns the retry hook when the handler
 * bit or the full bit is set, and the loading state when the view model bit or the full bit is
 * set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class PriceDepreciateBindingImpl extends PriceDepreciateBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;
    /**
     * Kept privately because the base class declares no loading view; it is the only view this
     * binding writes to.
     */
    private final LoadingView loadingView;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 9 are found by id; slot 1, the loading view, is found by its binding tag.
        sViewsWithIds.put(R.id.product_depreciate_title_bar, 2);
        sViewsWithIds.put(R.id.layout_product_depreciate_price, 3);
        sViewsWithIds.put(R.id.product_price_depreciate_title_tv, 4);
        sViewsWithIds.put(R.id.product_price_depreciate_et, 5);
        sViewsWithIds.put(R.id.product_price_depreciate_old_title, 6);
        sViewsWithIds.put(R.id.product_price_depreciate_old_tv, 7);
        sViewsWithIds.put(R.id.product_price_depreciate_warn_tv, 8);
        sViewsWithIds.put(R.id.product_price_depreciate_confirm_btn, 9);
    }

    public PriceDepreciateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PriceDepreciateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast order must follow the base constructor's parameters; for example, priceLayout comes
        // from slot 3 and titleBar from slot 2.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[3]
                , (TitleBar) bindings[2]
                , (QMUIRoundButton) bindings[9]
                , (EditText) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                );

        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Assigned here instead of in the base, then its binding tag is cleared.
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces all bits and passes both masks in executeBindings.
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
            setDepreciateViewModel((ProductDetailsViewModel) variable);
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
    public void setDepreciateViewModel(ProductDetailsViewModel DepreciateViewModel) {
        this.depreciateViewModel = DepreciateViewModel;
        synchronized(this) {
            // OR leaves the handler bit and any full invalidation in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setBindingHandler(DataLoader BindingHandler) {
        this.bindingHandler = BindingHandler;
        synchronized(this) {
            // Bit 0x2 only triggers the retry binding, not the loading state.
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
            // Reading and clearing under the lock keeps a setter that runs mid-pass from being
            // dropped.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // depreciateViewModel
        ProductDetailsViewModel depreciateViewModel = this.depreciateViewModel;
        // bindingHandler
        DataLoader bindingHandler = this.bindingHandler;

        // 0x6 is a handler change or a full invalidation; after only setDepreciateViewModel the
        // flags are 0x1 and this is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, bindingHandler);
        }
        // 0x5 is a view model change or a full invalidation; on the first pass both calls run,
        // with null for any input not yet set.
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, depreciateViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
