/*
 * Binds one warranty extension entry. setWarrantyItem stores the item, marks bit 0 dirty and
 * requests a rebind. executeBindings then writes the item's warranty extension name into the name
 * text view. The constructor resolves three view slots, passes the id-mapped hint view to
 * WarrantyExtensionBinding, and calls invalidateAll so the first pass always runs.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.model.WarrantyExtensionItem;

public class CartWarrantyBindingImpl
        extends WarrantyExtensionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Only the hint view is found by id, into slot 2. Slots 0 and 1 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    // bit 0: warranty item, bit 1: full rebind
    private long mDirtyFlags;

    /**
     * Slot 0, the root layout, kept here because the base class exposes only the hint view.
     */
    private final ConstraintLayout mContainer;

    /**
     * Slot 1, the only view that executeBindings writes.
     */
    private final TextView mNameText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_warranty_content_hint, 2);
    }

    public CartWarrantyBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view,
                mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private CartWarrantyBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        // Zero local fields: this binding observes nothing, so only its setter and invalidateAll
        // make it dirty.
        super(dataBindingComponent, view, 0, (TextView) objects[2]);
        // All bits set, so the first executeBindings() pass treats every input as changed.
        this.mDirtyFlags = -1;
        this.mContainer = (ConstraintLayout) objects[0];
        this.mContainer.setTag(null);
        this.mNameText = (TextView) objects[1];
        this.mNameText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 1 (value 2), replacing any pending item bit. The mask 3 in executeBindings() still
            // matches.
            this.mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 15 is accepted; any other id returns false.
        if (15 != variableId) {
            return false;
        }
        setWarrantyItem((WarrantyExtensionItem) variable);
        return true;
    }

    @Override
    public void setWarrantyItem(WarrantyExtensionItem warrantyExtensionItem) {
        // The item is stored before the dirty bit is set, so the scheduled pass reads the new
        // value.
        this.mWarrantyItem = warrantyExtensionItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a concurrent setter's bit survives for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        WarrantyExtensionItem warrantyExtensionItem = this.mWarrantyItem;
        String name = null;
        long changed = 3 & dirtyFlags;
        // The name stays null when nothing is dirty or the item is null, so a null item clears the
        // text on the next pass.
        if (!(changed == 0 || warrantyExtensionItem == null)) {
            name = warrantyExtensionItem.getWarrantyExtensionName();
        }
        if (changed != 0) {
            TextViewBindingAdapter.setText(this.mNameText, name);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so field changes never trigger a rebind here.
        return false;
    }
}
