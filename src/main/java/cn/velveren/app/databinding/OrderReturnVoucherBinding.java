/*
 * Concrete binding for the return voucher section that maps the two text views and the photo
 * picker from the layout into the base class. It accepts a rights object as its one variable.
 * setRights only stores the value and executeBindings only clears the dirty flags, so the views
 * are never filled from the rights object here.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.order.model.Rights;
import cn.velveren.app.view.PhotoPickView;

public class OrderReturnVoucherBinding extends AbstractOrderReturnVoucherBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 3, with the root constraint layout at slot 0.
        sViewsWithIds.put(R.id.returned_goods_order_voncher, 1);
        sViewsWithIds.put(R.id.returned_goods_order_voncher_change, 2);
        sViewsWithIds.put(R.id.order_return_voncher_photo_pick, 3);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;




    public OrderReturnVoucherBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OrderReturnVoucherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The picker sits at slot 3 but is passed first, matching the base constructor's parameter
        // order.
        super(bindingComponent, root, 0, (PhotoPickView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the root's binding tag after capture.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 2 keeps hasPendingBindings true until the scheduled pass clears it.
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 15 sets the rights object; any other id returns false.
        if (15 == variableId) {
            setRights((Rights) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRights(@Nullable Rights rights) {
        // Stores the value without marking dirty or requesting a rebind.
        this.rights = rights;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all this pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
