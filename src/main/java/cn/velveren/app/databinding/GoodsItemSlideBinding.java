/*
 * Binds one goods item layout in its slide variant: it finds fourteen views and writes the item's
 * title, subtitle and formatted price into three text views. setGoodsItem stores the item, sets
 * bit 0x1 and requests a rebind. executeBindings takes and clears the bits under the lock and,
 * when bit 0x1 or the full-refresh bit 0x2 is set, reads the values and applies them together.
 * Nothing is observed, so changes inside the item reach the views only when setGoodsItem or
 * invalidateAll is called again.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.setting.price.PriceFormatter;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

public class GoodsItemSlideBinding extends GoodsItemBaseBinding {

    // views with ids
    private static final SparseIntArray sViewsWithIds;

    // includes
    private static final IncludedLayouts sIncludes = null;

    static {
        // Indices 4 to 13 are found by id; indices 0 to 3 (root, title, subtitle, price) are found
        // by tag, which is why their tags are cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_goods_list_guideline_top, 4);
        sViewsWithIds.put(R.id.category_goods_list_guideline_bottom, 5);
        sViewsWithIds.put(R.id.category_goods_list_guideline_left, 6);
        sViewsWithIds.put(R.id.category_product_preview_imv, 7);
        sViewsWithIds.put(R.id.category_product_soldout_view, 8);
        sViewsWithIds.put(R.id.category_product_soldout_tv, 9);
        sViewsWithIds.put(R.id.find_imv_goods_item_new, 10);
        sViewsWithIds.put(R.id.category_product_tag_view, 11);
        sViewsWithIds.put(R.id.find_goods_save_tag_view, 12);
        sViewsWithIds.put(R.id.category_product_add2cart, 13);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;

    public GoodsItemSlideBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
        }
    private GoodsItemSlideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // A local field count of 0 means there are no observed slots, which matches
            // onFieldChange always returning false.
            super(bindingComponent, root, 0
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (Guideline) bindings[4]
            , (AppCompatImageView) bindings[13]
            , (GoodsMainImageView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (View) bindings[8]
            , (TagView) bindings[11]
            , (TextView) bindings[1]
            , (SaveMoneyTagView) bindings[12]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.priceText.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 goods item set, 0x2 full refresh; mask 0x3 in executeBindings covers
                // both.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 15 is accepted; any other id returns false without touching the flags.
        if (15 == variableId) {
            setGoodsItem((GoodsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGoodsItem(GoodsItem GoodsItem) {
        this.mGoodsItem = GoodsItem;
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
            mDirtyFlags = 0;
        }
        String itemPriceText = null;
        String itemTitle = null;
        // goods item
        GoodsItem goodsItem = mGoodsItem;
        String itemSubtitleText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, title and subtitle stay null and their text views are cleared.
                if (goodsItem != null) {
                    // read goodsItem.title
                    itemTitle = goodsItem.getTitle();
                    // read goodsItem.subTitle
                    itemSubtitleText = goodsItem.getSubTitle();
                }
            // read PriceFormatter.INSTANCE.formatProductPrice(goodsItem)
            itemPriceText = PriceFormatter.INSTANCE.formatProductPrice(goodsItem);
        }
        // All three texts are set in the same pass; setText skips any view whose text is already
        // equal.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, itemPriceText);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleText);
        }
    }
}
