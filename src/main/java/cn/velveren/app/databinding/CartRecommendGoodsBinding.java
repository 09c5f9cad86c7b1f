/*
 * Binds one recommended-goods layout to a CartRecommendGoodsInfoModel, filling its price and title
 * text through ViewBindings helpers. setGoodsInfo stores the model, sets a dirty bit and requests
 * a rebind. executeBindings then reads five properties of the model and passes them to the
 * helpers. No LiveData or observable field is watched, so later changes inside the model appear
 * only after setGoodsInfo is called again or the binding is invalidated.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

public class CartRecommendGoodsBinding extends CartRecommendGoodsBindingBase {

    private static final IncludedLayouts sIncludes =
    null;
    /**
     * Slots 0 (root), 1 (title) and 2 (price) are found by tags and are not listed; the other ten
     * views come from these ids.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_product_preview_wrapper_layout, 3);
        sViewsWithIds.put(R.id.cart_iv_recommedation_icon, 4);
        sViewsWithIds.put(R.id.cart_iv_recommedation_new_imv, 5);
        sViewsWithIds.put(R.id.cart_tv_goodes_tag, 6);
        sViewsWithIds.put(R.id.price_stag_view_wrapper_layout, 7);
        sViewsWithIds.put(R.id.cart_recommend_product_save_tag_view, 8);
        sViewsWithIds.put(R.id.product_price_tag_flow, 9);
        sViewsWithIds.put(R.id.flow_barrier, 10);
        sViewsWithIds.put(R.id.category_product_add2cart_to, 11);
        sViewsWithIds.put(R.id.cart_add_iv, 12);
    }

    /**
     * 0x1 marks a new goods model and 0x2 a full invalidation. The field starts as all ones until
     * invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CartRecommendGoodsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CartRecommendGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reflects that nothing in the model is observed.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[12]
            , (GoodsMainImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (SaveMoneyTagView) bindings[8]
            , (TagView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[3]
            , (Barrier) bindings[10]
            , (ConstraintLayout) bindings[7]
            , (Flow) bindings[9]
            );
        // Clears the tags of the three tag-located views once mapping is done.
        this.rootLayout.setTag(null);
        this.priceText.setTag(null);
        this.titleText.setTag(null);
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
        // Only id 19 is recognised, matching the id that setGoodsInfo sends through
        // notifyPropertyChanged; other ids return false.
        if (19 == variableId) {
            setGoodsInfo((cn.velveren.app.cart.model.CartRecommendGoodsInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoodsInfo(CartRecommendGoodsInfoModel goodsInfo) {
        this.goodsInfo = goodsInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the bits in one locked step, so a setGoodsInfo during the pass sets
            // a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleGoodsInfoTitle = null;
        int titleGoodsInfoDeliveryAttr = 0;
        java.lang.Long goodsInfoStoreId = null;
        java.lang.Boolean goodsInfoPresell = null;
        java.util.List<cn.velveren.app.model.PriceInfo> goodsInfoPriceInfo = null;
        cn.velveren.app.cart.model.CartRecommendGoodsInfoModel goodsInfo = this.goodsInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the locals keep their defaults: a null title, price list,
                // presell flag and store id, and a delivery attribute of 0. These are still passed
                // to the helpers below.
                if (goodsInfo != null) {
                    // read goodsInfo.deliveryAttr
                    titleGoodsInfoDeliveryAttr = goodsInfo.getDeliveryAttr();
                    // read goodsInfo.storeId
                    goodsInfoStoreId = goodsInfo.getStoreId();
                    // read goodsInfo.presell
                    goodsInfoPresell = goodsInfo.isPresell();
                    // read goodsInfo.title
                    titleGoodsInfoTitle = goodsInfo.getTitle();
                    // read goodsInfo.priceInfo
                    goodsInfoPriceInfo = goodsInfo.getPriceInfo();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The price list goes to bindPrice with the constant 1. The title helper also receives
            // the delivery attribute, presell flag and store id, so the title depends on all four
            // values read above.
            cn.velveren.app.utils.binding.ViewBindings.bindPrice(this.priceText, goodsInfoPriceInfo, 1);
            cn.velveren.app.utils.binding.ViewBindings.bindTextWithIcon(this.titleText, titleGoodsInfoTitle, titleGoodsInfoDeliveryAttr, goodsInfoPresell, goodsInfoStoreId);
        }
    }
}
