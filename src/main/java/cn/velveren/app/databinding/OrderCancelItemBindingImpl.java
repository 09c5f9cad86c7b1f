/*
 * Fills one cancel-reason row from an OrderCancelItemBean: getReason goes to reasonText and
 * isSelect goes to the check box. setItem stores the bean, raises bit 0x1 and schedules a rebind.
 * executeBindings takes and clears the flags under the lock, then writes both views when bit 0x1
 * or 0x2 is set. With no observed fields, a changed isSelect in the bean shows only after setItem
 * or invalidateAll runs again.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderCancelItemBean;

public class OrderCancelItemBindingImpl extends OrderCancelItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_order_cancel_reason_layout, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public OrderCancelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 slots: root (0), the reason text (1) and the check box (2) by tag, the row (3) by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 2 is the check box and slot 1 the text, the reverse of OrderAgainItemBindingImpl's
     * slots. The row layout sits in slot 3, found by its id.
     */
    private OrderCancelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The row layout was found by id and has no binding tag, so it is left alone.
        this.checkBox.setTag(null);
        this.reasonText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "all" bit; 0x1 is item.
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
        // 15 selects item. Any other id returns false, and a value that is not an
        // OrderCancelItemBean throws ClassCastException.
        if (15 == variableId) {
            setItem((OrderCancelItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(OrderCancelItemBean Item) {
        // Stored before the bit is raised, so the next pass reads this bean.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderCancelItemBean item = mItem;
        java.lang.String itemReason = null;
        boolean itemIsSelect = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item clears the text and unchecks the box.
            if (item != null) {
                itemReason = item.getReason();
                itemIsSelect = item.isSelect();
            }
            TextViewBindingAdapter.setText(this.reasonText, itemReason);
            // The box is set from isSelect on each pass, and nothing here copies a user's tap back
            // into the bean.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemIsSelect);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
