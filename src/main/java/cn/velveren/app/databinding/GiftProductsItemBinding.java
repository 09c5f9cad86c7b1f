/*
 * Concrete binding for a gift products row that maps the layout's root and title view and exposes
 * the title through the base class. It accepts the item as its one variable, but the setter only
 * stores the value and executeBindings only clears the dirty flags, so no view content is written
 * from here.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.model.GiftProductsListItem;

public class GiftProductsItemBinding extends AbstractGiftProductsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title text view goes to slot 1; slot 0 is the root linear layout.
        sViewsWithIds.put(R.id.order_return_item_gift_vh_title_tv, 1);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;




    public GiftProductsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: one for the root and one for the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private GiftProductsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag after it is captured.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings report true until executeBindings runs.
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
        // Accepts only id 15 and returns false for any other, leaving the item unchanged.
        if (15 == variableId) {
            setGiftProductsItem((GiftProductsListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGiftProductsItem(@Nullable GiftProductsListItem giftProductsItem) {
        // Stores the item without setting a dirty bit or requesting a rebind.
        this.giftProductsItem = giftProductsItem;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags is the whole pass, and it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
