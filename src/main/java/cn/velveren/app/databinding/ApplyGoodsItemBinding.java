/*
 * Fills a goods list item's views from an ApplyGoodsModel. The constructor locates the row's 13
 * views, passes them to the base class in a fixed order, and schedules a first binding pass.
 * setApplyGoodsModel, called directly or through setVariable with id 15, stores the model, sets
 * dirty bit 0x1 and requests a rebind. executeBindings later takes the dirty bits under the lock
 * and copies the model's values into locals. It then writes the subtitle, the tag list and the
 * title group into their three views whenever bit 0x1 or the full-invalidation bit 0x2 is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.coupon.model.ApplyGoodsModel;
import cn.velveren.app.coupon.model.SpuTagModel;
import cn.velveren.app.utils.binding.ViewBindings;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

import java.util.List;

public class ApplyGoodsItemBinding extends ApplyGoodsItemBindingBase {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 4 to 12 are found by id; slots 0 to 3
     * are the root and the three expression-bound views, which mapBindings finds through their
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.count_goods_details_cl, 4);
        sViewsWithIds.put(R.id.count_goods_preview_wrapper_layout, 5);
        sViewsWithIds.put(R.id.coupon_product_preview_imv, 6);
        sViewsWithIds.put(R.id.count_goods_preview_soldout_view, 7);
        sViewsWithIds.put(R.id.count_goods_preview_soldout_tv, 8);
        sViewsWithIds.put(R.id.count_product_new_imv, 9);
        sViewsWithIds.put(R.id.count_goods_price_tv, 10);
        sViewsWithIds.put(R.id.coupon_product_save_tag_view, 11);
        sViewsWithIds.put(R.id.count_goods_add_cart_grid_iv, 12);
    }

    public ApplyGoodsItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns a 13-slot array indexed as in
        // sViewsWithIds and the binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ApplyGoodsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast decides which slot feeds which base-class view. If a slot index here disagrees
        // with the id table, inflation fails with a ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[12]
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[8]
                , (View) bindings[7]
                , (FrameLayout) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[2]
                , (ImageView) bindings[9]
                , (TagView) bindings[3]
                , (TextView) bindings[1]
                , (GoodsMainImageView) bindings[6]
                , (SaveMoneyTagView) bindings[11]
                );

        // Clears the binding tags on the views that bindings write to, freeing their tags for
        // other use.
        this.subTitleView.setTag(null);
        this.spuTagView.setTag(null);
        this.titleView.setTag(null);
        // Slot 0 is the root ConstraintLayout, which also has its binding tag cleared.
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Schedules the first pass, so the views are filled even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flags instead of ORing them. 0x2 alone means rebind everything, and
                // it passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 15 is the only variable id this layout accepts; any other id returns false to report it
        // was not handled.
        if (15 == variableId) {
            setApplyGoodsModel((ApplyGoodsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setApplyGoodsModel(ApplyGoodsModel ApplyGoodsModel) {
        this.applyGoodsModel = ApplyGoodsModel;
        synchronized(this) {
            // ORing keeps a queued full invalidation (0x2) from being lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter called during this pass sets
            // fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // applyGoodsModel
        ApplyGoodsModel applyGoodsModel = this.applyGoodsModel;
        // applyGoodsModel.spuTagList
        List<SpuTagModel> applyGoodsModelSpuTagList = null;
        // applyGoodsModel.subTitle == null
        boolean applyGoodsModelSubTitleNull = false;
        // applyGoodsModel.deliveryAttr
        Integer applyGoodsModelDeliveryAttr = null;
        // applyGoodsModel.title
        String applyGoodsModelTitle = null;
        // applyGoodsModel.storeId
        long applyGoodsModelStoreId = 0;
        // applyGoodsModel.subTitle
        String applyGoodsModelSubTitle = null;
        // applyGoodsModel.preSell
        Boolean applyGoodsModelPreSell = null;

        // 0x3 is a new model (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: null references and 0 for the
                // store id.
                if (applyGoodsModel != null) {
                    // read applyGoodsModel.deliveryAttr
                    applyGoodsModelDeliveryAttr = applyGoodsModel.getDeliveryAttr();
                    // read applyGoodsModel.title
                    applyGoodsModelTitle = applyGoodsModel.getTitle();
                    // read applyGoodsModel.spuTagList
                    applyGoodsModelSpuTagList = applyGoodsModel.getSpuTagList();
                    // read applyGoodsModel.preSell
                    applyGoodsModelPreSell = applyGoodsModel.getPreSell();
                    // read applyGoodsModel.storeId
                    applyGoodsModelStoreId = applyGoodsModel.getStoreId();
                    // read applyGoodsModel.subTitle
                    applyGoodsModelSubTitle = applyGoodsModel.getSubTitle();
                }


                // read applyGoodsModel.subTitle == null
                applyGoodsModelSubTitleNull = (applyGoodsModelSubTitle) == (null);

                if((dirtyFlags & 0x3L) != 0) {
                    if(applyGoodsModelSubTitleNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }

        // finalize variables to avoid conditional expression
        if (applyGoodsModelSubTitleNull) {
            // A null subtitle, including the case of a null model, becomes the empty string, so
            // the view is cleared instead of keeping stale text.
            applyGoodsModelSubTitle = "";
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, applyGoodsModelSubTitle);
            // The tag view receives the model's list as is, which is null when no model is set.
            ViewBindings.bindTags(this.spuTagView, applyGoodsModelSpuTagList);
            // Title, delivery attribute, presale flag and store id go to one adapter together;
            // with no model it receives null, null, null and 0.
            ViewBindings.bindTextWithIcon(this.titleView, applyGoodsModelTitle, applyGoodsModelDeliveryAttr, applyGoodsModelPreSell, applyGoodsModelStoreId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
