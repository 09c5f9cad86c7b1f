/*
 * Wires the cart dialog layout's three text views into CartDialogBinding. It has no variables, so
 * binding only clears dirty flags and nothing on screen is set from data.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class CartDialogBindingImpl extends CartDialogBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 3 hold the title, content and confirm views; slot 0 is the root LinearLayout,
        // found by its tag.
        sViewsWithIds.put(R.id.cart_tv_dialog_title, 1);
        sViewsWithIds.put(R.id.cart_tv_dialog_content, 2);
        sViewsWithIds.put(R.id.cart_tv_goods_sure, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * 4 is the array length: the root plus the three id-mapped slots.
     */
    public CartDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 2 (content) is passed before slot 1 (title) to match the base constructor's content,
     * title, confirm order.
     */
    private CartDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the only flag; setting it makes hasPendingBindings report true until
     * executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    /**
     * Nothing is bound from data, so a pass consists only of clearing the flags under the lock.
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
        flag 0 (0x1L): null
    flag mapping end*/
}
