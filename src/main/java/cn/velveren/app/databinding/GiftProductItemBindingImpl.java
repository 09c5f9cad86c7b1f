/*
 * Binds one gift product to its row. setItem stores the item and marks it dirty, and
 * executeBindings later writes the item's title and a formatted quantity string into two
 * TextViews. Dirty state is one bit set guarded by this object's lock: bit 0x1 marks the item and
 * 0x2 marks a full rebind. executeBindings takes and clears that set before reading the item, so
 * each pass sees one consistent snapshot.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class GiftProductItemBindingImpl extends GiftProductItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    private final TextView tvTitle;

    public GiftProductItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array, which the private constructor unpacks: slot 0 is
        // the root layout, slot 1 the title view and slot 2 the quantity view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GiftProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.tvQuantity.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marking everything dirty makes the first pass fill both views even if setItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind all. It replaces whatever was pending rather than OR-ing
                // into it, because a full rebind covers every smaller bit.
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
        // Only this variable id is accepted. Any other id returns false, so the caller can tell
        // the variable does not belong to this layout.
        if (15 == variableId) {
            setItem((cn.velveren.app.model.GiftProductsListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(cn.velveren.app.model.GiftProductsListItem Item) {
        this.item = Item;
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
            // The flags are read and cleared under the same lock the setter uses. A setItem that
            // runs during binding therefore sets its bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        cn.velveren.app.model.GiftProductsListItem item = this.item;
        int itemQuantity = 0;
        java.lang.String stringValueOfItemQuantity = null;
        java.lang.String itemSpuTitle = null;

        // Mask 0x3 passes on either the item bit or the full-rebind bit. For example, a setItem
        // alone gives 0x1, and a fresh binding gives 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the title stays null and the quantity stays 0, so the quantity
                // string is still formatted, using 0.
                if (item != null) {
                    // read item.spuTitle
                    itemSpuTitle = item.getSpuTitle();
                    // read item.quantity
                    itemQuantity = item.getQuantity();
                }

                stringValueOfItemQuantity = tvQuantity.getResources().getString(R.string.cart_gift_price_or_num, itemQuantity);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuantity, stringValueOfItemQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemSpuTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
