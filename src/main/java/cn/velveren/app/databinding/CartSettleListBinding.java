/*
 * Wraps the settlement list layout: a root LinearLayout, a close icon and a MaxHeightRecyclerView.
 * It accepts a CartDiscountItem through setVariable or setViewModel and keeps it. No view reads
 * that model, so binding passes only clear the dirty flags.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.cart.views.MaxHeightRecyclerView;

public class CartSettleListBinding extends CartSettleListBindingBase {

    private static final IncludedLayouts sIncludes =
    null;
    /**
     * Slot 0, the root, is found by its tag; the close icon and the list fill slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_settle_iv_close, 1);
        sViewsWithIds.put(R.id.cart_rv_settle, 2);
    }

    /**
     * Only bit 0x2, from invalidateAll, is ever set. hasPendingBindings stays true until the first
     * pass clears it.
     */
    private long mDirtyFlags = -1L;

    public CartSettleListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CartSettleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaxHeightRecyclerView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Id 13 stores the view model; any other id returns false.
        if (13 == variableId) {
            setViewModel((cn.velveren.app.cart.viewmodel.CartDiscountItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(CartDiscountItem viewModel) {
        // Only stores the reference, with no dirty bit and no rebind request, in line with
        // executeBindings having nothing to apply.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound; clearing the flags makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
