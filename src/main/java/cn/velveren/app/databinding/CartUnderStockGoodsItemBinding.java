/*
 * Binds one under-stock cart goods row. A GoodsItem set through setGoodsItem or setVariable marks
 * bit 0 dirty and requests a rebind, and executeBindings later copies the item's image URL,
 * delivery tag id, name and formatted quantity into the row's views. The constructor resolves the
 * views into an eight-slot array with mapBindings, hands them to GoodsItemBindingBase, and calls
 * invalidateAll so the first pass writes every view. The setters and executeBindings share
 * mDirtyFlags under the instance lock. The goods name variable is stored but never drawn.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.utils.binding.ViewBindings;

public class CartUnderStockGoodsItemBinding
        extends GoodsItemBindingBase {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots of the bindings array for views that carry no binding expression.
     * Slots 5, 6 and 7 are filled by id lookup, and slots 0 to 4 by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    // bit 0: goods item, bit 2: full rebind
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_item_tv_under_stock_goods_num_hint, 5);
        sViewsWithIds.put(R.id.cart_item_tv_under_stock_goods_price, 6);
        sViewsWithIds.put(R.id.view_line_fragment_cart, 7);
    }

    public CartUnderStockGoodsItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view,
                mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private CartUnderStockGoodsItemBinding(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        // Slot order must match the base constructor's parameters. The 0 means this binding tracks
        // no observable fields.
        super(dataBindingComponent, view, 0, (AsyncImageView) objects[1],
                (AppCompatImageView) objects[2], (TextView) objects[3],
                (TextView) objects[4], (TextView) objects[5], (TextView) objects[6],
                (ConstraintLayout) objects[0], (View) objects[7]);
        // All bits set, so the first executeBindings() pass treats every input as changed.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views.
        this.goodsImage.setTag(null);
        this.badgeIcon.setTag(null);
        this.priceText.setTag(null);
        this.originalPriceText.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // d() assigns bit 2 (value 4) rather than OR-ing it, so any pending bit 0 is dropped. Bit
        // 2 alone still passes the mask 5 in executeBindings(), so nothing is skipped.
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1 or the value 4 from
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 carries the goods item and id 22 the goods name. Any other id returns false,
        // telling the caller this layout has no such variable.
        if (15 == variableId) {
            setGoodsItem((GoodsItem) variable);
        } else if (22 != variableId) {
            return false;
        } else {
            setGoodsName((String) variable);
        }
        return true;
    }

    @Override
    public void setGoodsItem(GoodsItem goodsItem) {
        // The item is stored before the flag is set, so the rebind the flag triggers already sees
        // the new item.
        this.goodsItem = goodsItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells listeners on this binding that variable 15 changed. requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Only stores goodsTitle. No flag is set and executeBindings() never reads it, so setting it alone redraws
     * nothing.
     */
    public void setGoodsName(String goodsName) {
        this.goodsTitle = goodsName;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int deliveryTagId;
        int quantity;
        String imageUrl;
        String goodsName;
        // Snapshot and clear under the lock. A setter that runs during this pass sets a fresh bit
        // and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GoodsItem goodsItem = this.goodsItem;
        // Mask 5 keeps bit 0 (item set) and bit 2 (full rebind). With neither bit set, no view is
        // written.
        long changed = dirtyFlags & 5;
        String quantityText = null;
        if (changed != 0) {
            // A null item binds tag id 0, a null image URL, a null name and a quantity of 0.
            if (goodsItem != null) {
                deliveryTagId = goodsItem.getDeliveryTagId();
                String image = goodsItem.getGoodsImage();
                int itemQuantity = goodsItem.getQuantity();
                goodsName = goodsItem.getGoodsName();
                imageUrl = image;
                quantity = itemQuantity;
            } else {
                deliveryTagId = 0;
                imageUrl = null;
                goodsName = null;
                quantity = 0;
            }
            // The quantity is formatted through the cart_bug_num string resource. For a quantity
            // of 3, the resource receives the integer 3 as its single argument.
            String text = this.originalPriceText.getResources().getString(R.string.cart_bug_num, new Object[]{Integer.valueOf(quantity)});
            quantityText = text;
        } else {
            deliveryTagId = 0;
            imageUrl = null;
            goodsName = null;
        }
        if (changed != 0) {
            // The name goes to priceText and the quantity string to originalPriceText.
            ViewBindings.bindImageUrl(this.goodsImage, imageUrl);
            ViewBindings.bindTagIcon(this.badgeIcon, Integer.valueOf(deliveryTagId));
            TextViewBindingAdapter.setText(this.priceText, goodsName);
            TextViewBindingAdapter.setText(this.originalPriceText, quantityText);
        }
    }

    /**
     * No observable fields are registered, so field changes never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
