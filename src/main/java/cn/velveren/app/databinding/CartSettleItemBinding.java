/*
 * Binds one settlement row to a CartSettleInfoItem: it formats the item's quantity into a
 * localised string, shows the floor name and picks a delivery tag icon. setItem stores the item,
 * sets a dirty bit and requests a rebind. executeBindings then snapshots the bits, reads the item
 * and updates those three views. The root ConstraintLayout is kept in a private field of this
 * class rather than in CartSettleItemBindingBase.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.cart.model.CartSettleInfoItem;

public class CartSettleItemBinding extends CartSettleItemBindingBase {

    private static final IncludedLayouts sIncludes =
    null;
    /**
     * Slots 0 to 3 (root, icon, floor name and quantity) are found by tags; these ids fill slots 4
     * to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_item_ll_settle, 4);
        sViewsWithIds.put(R.id.cart_item_settle_tv_price, 5);
        sViewsWithIds.put(R.id.cart_item_settle_tv_go_settle_accounts, 6);
    }
    /**
     * Taken from slot 0 and used only to clear its tag.
     */
    private final ConstraintLayout rootLayout;

    /**
     * 0x1 marks a new item and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public CartSettleItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CartSettleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[1]
            );
        this.quantityText.setTag(null);
        this.floorNameText.setTag(null);
        this.deliveryTagIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 15 sets the item; other ids return false.
        if (15 == variableId) {
            setItem((cn.velveren.app.cart.model.CartSettleInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(CartSettleInfoItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together keeps a setItem that arrives during the pass
            // from being lost.
            mDirtyFlags = 0;
        }
        int itemQuantity = 0;
        java.lang.String stringValueOfActivityViewQuantityText1 = null;
        java.lang.String itemFloorName = null;
        int itemDeliveryTag = 0;
        cn.velveren.app.cart.model.CartSettleInfoItem item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {



                // Without an item, the floor name stays null and the quantity and delivery tag
                // stay 0.
                if (item != null) {
                    // read item.floorName
                    itemFloorName = item.getFloorName();
                    // read item.quantity
                    itemQuantity = item.getQuantity();
                    // read item.deliveryTag
                    itemDeliveryTag = item.getDeliveryTag();
                }


                // read @string/cart_settle_num(int)
                stringValueOfActivityViewQuantityText1 = quantityText.getResources().getString(R.string.cart_settle_num, itemQuantity);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantityText, stringValueOfActivityViewQuantityText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.floorNameText, itemFloorName);
            // The integer delivery tag is turned into an image by ViewBindings.bindTagIcon, which
            // also receives 0 when there is no item.
            cn.velveren.app.utils.binding.ViewBindings.bindTagIcon(this.deliveryTagIcon, itemDeliveryTag);
        }
    }
}
