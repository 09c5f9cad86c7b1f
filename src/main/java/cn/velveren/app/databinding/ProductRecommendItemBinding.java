/*
 * Binds one recommended-goods row to a GoodsItem. setGoodsItem stores the item, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings reads the title, store id,
 * price list, delivery attribute and presell flag from the item, then formats the title and price
 * views through ViewBindings. Only the title and price views are updated by binding; the image,
 * tag view and cart button are exposed for outside code to fill.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.model.PriceInfo;
import cn.velveren.app.utils.binding.ViewBindings;

import com.tencent.srm.tagview.TagView;

import java.util.List;

public class ProductRecommendItemBinding extends ProductRecommendBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 come from ids. The title (slot 1), the price (slot 2) and the root (slot 0)
        // are located by tag.
        sViewsWithIds.put(R.id.product_details_product_preview_imv, 3);
        sViewsWithIds.put(R.id.category_product_tag_view, 4);
        sViewsWithIds.put(R.id.product_details_recommend_guideline, 5);
        sViewsWithIds.put(R.id.product_recommend_add2cart, 6);
    }

    public ProductRecommendItemBinding(DataBindingComponent bindingComponent,
                                       View root) {
        // Seven slots; the parent receives them in tag, title, price, image, guideline,
        // cart-button order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProductRecommendItemBinding(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        super(bindingComponent, root, 0
                , (TagView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (AsyncImageView) bindings[3]
                , (Guideline) bindings[5]
                , (AppCompatImageView) bindings[6]
        );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        // Only the views that receive bound values had tags to clear.
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits fall within the 0x3 mask, so either one triggers a full reformat.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Only id 21 is handled; other ids return false and leave the item unchanged.
        if (21 == variableId) {
            setGoodsItem((GoodsItem) variable);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void setGoodsItem(GoodsItem goodsItem) {
        this.mGoodsItem = goodsItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset share a lock, so an item set while this runs gets its own
            // later pass.
            mDirtyFlags = 0;
        }
        String GoodsItemName = null;
        List<PriceInfo> GoodsItemPriceInfo = null;
        Integer GoodsItemDeliveryAttr = null;
        // Stays 0 for a null item, so bindTextWithIcon then receives Long 0 rather than null,
        // alongside a null title, delivery attribute and presell flag.
        long GoodsItemStoreId = 0L;
        Boolean GoodsItemPresell = null;

        GoodsItem goodsItem = this.mGoodsItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item skips every getter, so the views are rebound with the default nulls
            // instead of throwing.
            if (goodsItem != null) {
                GoodsItemName = goodsItem.getTitle();
                // read goodsItem.storeId
                GoodsItemStoreId = goodsItem.getStoreId();
                GoodsItemPriceInfo = goodsItem.getPriceInfo();
                GoodsItemDeliveryAttr = goodsItem.getDeliveryAttr();
                // read goodsItem.isPresell()
                GoodsItemPresell = goodsItem.isPresell();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: with goodsItem null after invalidateAll, the flags are 0x2, the mask
            // matches, and this call receives (null, null, null, 0) while bindPrice receives a
            // null list with 1.
            ViewBindings.bindTextWithIcon(this.titleView, GoodsItemName, GoodsItemDeliveryAttr, GoodsItemPresell, Long.valueOf(GoodsItemStoreId));
            ViewBindings.bindPrice(this.priceView, GoodsItemPriceInfo, 1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false.
        return false;
    }
}
