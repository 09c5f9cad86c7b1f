/*
 * Concrete binding for a warranty extension row that maps the root and the name, price and number
 * text views. It passes all of them, root included, to the base class, which keeps them as public
 * fields. The item set through setVariable or setWarrantyExtensionItem is only stored, and
 * executeBindings clears the dirty flags without updating any view.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.model.WarrantyExtensionItem;

public class WarrantyExtensionItemBinding extends AbstractWarrantyExtensionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Name takes slot 1, price slot 2 and number slot 3; the root is slot 0.
        sViewsWithIds.put(R.id.order_return_goods_item_name, 1);
        sViewsWithIds.put(R.id.order_return_goods_item_price, 2);
        sViewsWithIds.put(R.id.order_return_goods_item_number, 3);
    }

    private long mDirtyFlags = -1L;




    public WarrantyExtensionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root and the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WarrantyExtensionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order is root, name, number, price, so the slots go 0, 1, 3, 2.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        // rootLayout is the base class field set by the call above, so its tag can be cleared only
        // after super returns.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings reads true from here until the scheduled pass runs.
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
        // Id 15 is the only one handled; any other id returns false.
        if (15 == variableId) {
            setWarrantyExtensionItem((WarrantyExtensionItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWarrantyExtensionItem(@Nullable WarrantyExtensionItem warrantyExtensionItem) {
        // Stores the item only; no dirty bit or rebind follows.
        this.warrantyExtensionItem = warrantyExtensionItem;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass consists only of clearing the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
