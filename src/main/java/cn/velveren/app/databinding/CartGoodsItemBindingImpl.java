/*
 * Fills a cart goods row from a CartUseGoodsItem. setGoodsItem stores the item and flags it dirty.
 * executeBindings then reads image URL, count and price from it, formats the count and price
 * through string resources, and pushes the results into the three views. Every view is found by
 * binding tag, since no ids are mapped.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class CartGoodsItemBindingImpl extends CartGoodsItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: all four views (root, image, price, quantity) carry binding tags and are found
     * by those tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * 4 slots: the root at 0, then image at 1, price at 2 and quantity at 3.
     */
    public CartGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are passed as quantity (3), image (1), price (2) to match the base constructor's
     * parameter order.
     */
    private CartGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (cn.velveren.app.base.image.AsyncImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags on every tagged view so they are not read on a later mapping.
        this.quantityView.setTag(null);
        this.productImage.setTag(null);
        this.priceView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The "null" bit 0x2 falls inside the 0x3 mask, so a full invalidation refreshes all three
     * views.
     */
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
        if (9 == variableId) {
            setGoodsItem((cn.velveren.app.cart.model.CartUseGoodsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item, sets bit 0x1 and notifies id 9, the same id setVariable accepts.
     */
    @Override
    public void setGoodsItem(cn.velveren.app.cart.model.CartUseGoodsItem GoodsItem) {
        this.mGoodsItem = GoodsItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Example: with the item's productNum 3 and nowPrice "19.9", the quantity view gets the
     * cart_bug_num resource formatted with 3, the price view gets cart_goods_price_string
     * formatted with "19.9", and the image gets the item's productImg URL.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quantityViewAndroidStringCartBugNumGoodsItemProductNum = null;
        cn.velveren.app.cart.model.CartUseGoodsItem goodsItem = mGoodsItem;
        java.lang.String goodsItemProductImg = null;
        int goodsItemProductNum = 0;
        java.lang.String goodsItemNowPrice = null;
        java.lang.String priceViewAndroidStringCartGoodsPriceStringGoodsItemNowPrice = null;

        // Either bit (a new item, or full invalidation) triggers recomputing every value, because
        // all three values come from the same item.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay in place: the image URL and price are null
                // and the count is 0. The two format calls still run with those values, so the
                // views are cleared or reset rather than left showing the previous row.
                if (goodsItem != null) {
                    // read goodsItem.productImg
                    goodsItemProductImg = goodsItem.getProductImg();
                    // read goodsItem.productNum
                    goodsItemProductNum = goodsItem.getProductNum();
                    // read goodsItem.nowPrice
                    goodsItemNowPrice = goodsItem.getNowPrice();
                }


                // read @string/cart_bug_num
                quantityViewAndroidStringCartBugNumGoodsItemProductNum = quantityView.getResources().getString(R.string.cart_bug_num, goodsItemProductNum);
                // read @string/cart_goods_price_string
                priceViewAndroidStringCartGoodsPriceStringGoodsItemNowPrice = priceView.getResources().getString(R.string.cart_goods_price_string, goodsItemNowPrice);
        }
        // Reuses the same mask, so the views are written exactly when their values were just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantityView, quantityViewAndroidStringCartBugNumGoodsItemProductNum);
            cn.velveren.app.utils.binding.ViewBindings.bindImageUrl(this.productImage, goodsItemProductImg);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, priceViewAndroidStringCartGoodsPriceStringGoodsItemNowPrice);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodsItem
        flag 1 (0x2L): null
    flag mapping end*/
}
