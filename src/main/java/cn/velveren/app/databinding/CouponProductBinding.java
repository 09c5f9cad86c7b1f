/*
 * Fills a coupon product cell's title and tag views from an ApplyGoodsModel. setApplyGoodsModel
 * stores the model, sets a dirty bit and requests a rebind. executeBindings then reads the title,
 * delivery attribute, pre-sell flag, store id and tag list from the model and passes them to
 * ViewBindings, which decides how the title and tags look. The other views, such as the price,
 * image and sold-out parts, are only handed to the base class.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.coupon.model.ApplyGoodsModel;
import cn.velveren.app.coupon.model.SpuTagModel;
import cn.velveren.app.utils.binding.ViewBindings;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

import java.util.List;

public class CouponProductBinding extends CouponProductBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 13 come from ids. Slot 0 is the root, and slots 1 and 2, the title text and
        // tag view, have no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.count_goods_preview_wrapper_layout, 3);
        sViewsWithIds.put(R.id.coupon_product_preview_imv, 4);
        sViewsWithIds.put(R.id.count_goods_preview_soldout_view, 5);
        sViewsWithIds.put(R.id.count_goods_preview_soldout_tv, 6);
        sViewsWithIds.put(R.id.count_product_new_imv, 7);
        sViewsWithIds.put(R.id.price_stag_view_wrapper_layout, 8);
        sViewsWithIds.put(R.id.count_goods_price_tv, 9);
        sViewsWithIds.put(R.id.coupon_product_save_tag_view, 10);
        sViewsWithIds.put(R.id.product_price_tag_flow, 11);
        sViewsWithIds.put(R.id.flow_barrier, 12);
        sViewsWithIds.put(R.id.count_goods_add_cart_grid_iv, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * 0x1 marks a new model and 0x2 a full rebind; the mask 0x3 in executeBindings matches either.
     */
    private long mDirtyFlags = -1L;

    public CouponProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CouponProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[13], (TextView) bindings[6]
            , (View) bindings[5], (FrameLayout) bindings[3], (TextView) bindings[9], (ImageView) bindings[7]
            , (TextView) bindings[1], (GoodsMainImageView) bindings[4], (SaveMoneyTagView) bindings[10]
            , (TagView) bindings[2], (Barrier) bindings[12], (ConstraintLayout) bindings[8], (Flow) bindings[11]
            );
        // Slots 1 and 2 are the only child views that receive data, so only their tags and the
        // root's are cleared.
        this.titleTextView.setTag(null);
        this.spuTagView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending model bit with the full bit. Since 0x2 & 0x3 is nonzero,
                // the next pass rebinds both views.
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

    // variable id comes from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 15 is accepted; any other id returns false.
        if (15 == variableId) {
            setApplyGoodsModel((ApplyGoodsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setApplyGoodsModel(@Nullable ApplyGoodsModel applyGoodsModel) {
        this.mApplyGoodsModel = applyGoodsModel;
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
            Boolean preSell = null;
            String title = null;
            // These defaults are what a null model produces: storeId 0 and a null title, flags and
            // tag list are still passed to ViewBindings rather than skipped.
            long storeId = 0;
            Integer deliveryAttr = null;
            List<SpuTagModel> spuTagList = null;
            ApplyGoodsModel applyGoodsModel = this.mApplyGoodsModel;

            // The model is read only when a bit in 0x3 is set; the binding block below checks the
            // same mask, so the defaults are never applied on their own.
            if ((dirtyFlags & 0x3L) != 0) {
                        if (applyGoodsModel != null) {
                            preSell = applyGoodsModel.getPreSell();
                            deliveryAttr = applyGoodsModel.getDeliveryAttr();
                            title = applyGoodsModel.getTitle();
                            spuTagList = applyGoodsModel.getSpuTagList();
                            storeId = applyGoodsModel.getStoreId();
                        }
            }
        if ((dirtyFlags & 0x3L) != 0) {
            // storeId is boxed with Long.valueOf; for a null model this passes 0L.
            ViewBindings.bindTextWithIcon(this.titleTextView, title, deliveryAttr, preSell, Long.valueOf(storeId));
            ViewBindings.bindTags(this.spuTagView, spuTagList);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        return false;
    }

}
