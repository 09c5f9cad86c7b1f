/*
 * Binds an address row that has no variables or expressions. Every child view is looked up by ID
 * and passed to AddressBinding, and the root swipe layout stays private. The dirty flags record
 * only invalidation; executeBindings clears them without touching any view. setVariable returns
 * true for any id and stores nothing.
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
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout;

public class MineAddressBinding extends AddressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the six child views in slots 1 to 6, ready for the parent fields.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mine_data_address_cl, 1);
        sViewsWithIds.put(R.id.mine_data_edit_address, 2);
        sViewsWithIds.put(R.id.mine_data_address, 3);
        sViewsWithIds.put(R.id.mine_data_user_name, 4);
        sViewsWithIds.put(R.id.mine_data_user_phone, 5);
        sViewsWithIds.put(R.id.mine_data_address_delete, 6);
    }

    private final SwipeMenuLayout swipeLayout;
    private long mDirtyFlags;

    public MineAddressBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots: the root and six children.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private MineAddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: slot 3 is the address text, slot 1 the container,
        // slot 6 the delete text, slot 2 the edit icon, then name and phone.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // All bits set at first; invalidateAll replaces this with bit 1.
        this.mDirtyFlags = -1L;
        this.swipeLayout = (SwipeMenuLayout) bindings[0];
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, bit 1 is the only bit and it means invalidated.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, which makes hasPendingBindings return false
        // afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }
}
