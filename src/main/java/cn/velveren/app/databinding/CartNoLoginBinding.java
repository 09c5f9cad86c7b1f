/*
 * Binds the cart's not-logged-in layout, which has no variables and no observed fields. It only
 * gathers four views into CartNoLoginBindingBase and keeps the dirty-flag bookkeeping, so each
 * binding pass just clears the flags.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;

public class CartNoLoginBinding extends CartNoLoginBindingBase {

    private static final IncludedLayouts sIncludes =
    null;
    /**
     * Slot 0, the root, is found by its tag and so is absent here; slots 1 to 3 are the image and
     * the two text views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_iv_no_login, 1);
        sViewsWithIds.put(R.id.cart_tv_empty, 2);
        sViewsWithIds.put(R.id.cart_tv_login, 3);
    }

    private long mDirtyFlags = -1L;

    public CartNoLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CartNoLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only one ever set.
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
        // With no variables declared, every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied. Clearing the flags makes hasPendingBindings report false after
            // the first pass.
            mDirtyFlags = 0;
        }
    }
}
