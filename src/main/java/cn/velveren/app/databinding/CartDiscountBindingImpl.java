/*
 * Binds the cart discount layout into CartDiscountBinding, mapping four views by id and taking the
 * root from slot 0. setVariable accepts id 8 for the discount item; executeBindings sets no views,
 * it only clears the dirty flags.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class CartDiscountBindingImpl extends CartDiscountBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cart_discount_iv_close, 1);
        sViewsWithIds.put(R.id.cart_rv_title, 2);
        sViewsWithIds.put(R.id.cart_rv_title_hint, 3);
        sViewsWithIds.put(R.id.cart_rv_discount, 4);
    }

    /**
     * 5 slots: the root at 0 and the four id-mapped views at 1 to 4.
     */
    public CartDiscountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The root view in slot 0 becomes the public rootLayout field rather than a private field, so
     * callers reach it through the base class.
     */
    private CartDiscountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (cn.velveren.app.cart.views.MaxHeightRecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the root's binding tag now that mapping has found it.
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

    /**
     * Only id 8 is recognised; it is cast to CartDiscountItem, and every other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setDiscountItem((cn.velveren.app.cart.viewmodel.CartDiscountItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiscountItem(cn.velveren.app.cart.viewmodel.CartDiscountItem DiscountItem) {
        this.mDiscountItem = DiscountItem;
    }

    /**
     * Clears all flags under the lock; no view is set here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): discountItem
        flag 1 (0x2L): null
    flag mapping end*/
}
