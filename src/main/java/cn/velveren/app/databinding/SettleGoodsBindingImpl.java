/*
 * Fills one goods row on the settlement screen from a SettleGoodsItem: an "x"-prefixed quantity, a
 * return tip picked from two string resources by the seven-day-return flag, and the goods image.
 * setGoodsItem sets dirty bit 0x1 and requests a rebind. executeBindings clears the bits under the
 * lock, derives the texts, then writes them. The title, price and the two nested lists are
 * captured by id but left for other code to fill.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.settle.model.SettleGoodsItem;

public class SettleGoodsBindingImpl extends AbstractSettleGoodsBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 4 to 7 hold the title, price, extension list and warranty list, which have no
    // expressions in this layout.
    sViewsWithIds.put(R.id.settle_goods_title, 4);
    sViewsWithIds.put(R.id.settle_goods_price, 5);
    sViewsWithIds.put(R.id.settle_goods_ext, 6);
    sViewsWithIds.put(R.id.settle_goods_warranty, 7);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;

  public SettleGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Eight slots: root 0, image 1, return tip 2, quantity 3, then the four id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SettleGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      , (android.widget.TextView) bindings[2]
      , (cn.velveren.app.base.image.AsyncImageView) bindings[1]
      , (android.widget.TextView) bindings[5]
      , (cn.velveren.app.widget.GoodsTitleView) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the three bound views and the root have binding tags to clear.
    this.goodsQuantity.setTag(null);
    this.goodsReturnTip.setTag(null);
    this.goodsImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit, so the first pass shows "x0" and the non-return tip before
        // any item is set.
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
    // Only id 15 is accepted, and it is cast to SettleGoodsItem.
    if (15 == variableId) {
      setGoodsItem((SettleGoodsItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGoodsItem(SettleGoodsItem GoodsItem) {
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
    // Holds the quantity as text. It is always non-null once the 0x3 block runs, because an int is
    // converted.
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxStringValueOfGoodsItemQuantity = null;
    java.lang.String javaLangStringXGoodsItemQuantity = null;
    boolean goodsItemGetSevenDaysReturn = false;
    java.lang.String goodsItemGoodsImage = null;
    int goodsItemQuantity = 0;
    java.lang.String goodsItemGetSevenDaysReturnSettleGoodsReturnTipAndroidStringOrder7dayReturnSettleGoodsReturnTipAndroidStringOrder7dayReturn2 = null;

    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    cn.velveren.app.settle.model.SettleGoodsItem goodsItem = mGoodsItem;

    // 0x3 is item bit 0x1 or full bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null item leaves quantity 0, a null image and sevenDaysReturn false.
            if (goodsItem != null) {
                // read goodsItem.goodsImage
                goodsItemGoodsImage = goodsItem.getGoodsImage();
                // read goodsItem.quantity
                goodsItemQuantity = goodsItem.getQuantity();
                // read goodsItem.sevenDaysReturn
                goodsItemGetSevenDaysReturn = goodsItem.getSevenDaysReturn();
            }
                // read String.valueOf(goodsItem.quantity)
                androidxDatabindingViewDataBindingSafeUnboxStringValueOfGoodsItemQuantity = java.lang.String.valueOf(goodsItemQuantity);


                // read "x" + (String.valueOf(goodsItem.quantity))
                javaLangStringXGoodsItemQuantity = "x" + androidxDatabindingViewDataBindingSafeUnboxStringValueOfGoodsItemQuantity;
        // These bits record which tip branch was taken. Only 0x3 is tested afterwards, so they
        // have no effect on what is written.
        if((dirtyFlags & 0x3L) != 0) {
            if(goodsItemGetSevenDaysReturn) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


                // read goodsItem.sevenDaysReturn ? @string/order_7day_return : @string/order_7day_return_2
                goodsItemGetSevenDaysReturnSettleGoodsReturnTipAndroidStringOrder7dayReturnSettleGoodsReturnTipAndroidStringOrder7dayReturn2 = ((goodsItemGetSevenDaysReturn) ? (goodsReturnTip.getResources().getString(R.string.order_7day_return)) : (goodsReturnTip.getResources().getString(R.string.order_7day_return_2)));
    }
    // The quantity, tip and image are written together whenever the item or the full-rebind bit
    // changes.
    if ((dirtyFlags & 0x3L) != 0) {

        // For example, quantity 3 becomes "x3", and a null item becomes "x0".
        TextViewBindingAdapter.setText(this.goodsQuantity, javaLangStringXGoodsItemQuantity);
        TextViewBindingAdapter.setText(this.goodsReturnTip, goodsItemGetSevenDaysReturnSettleGoodsReturnTipAndroidStringOrder7dayReturnSettleGoodsReturnTipAndroidStringOrder7dayReturn2);
        // The image URL may be null when the item is null or has no image; bindImageUrl receives
        // it as is.
        cn.velveren.app.utils.binding.PageBindingKt.bindImageUrl(this.goodsImage, goodsItemGoodsImage, null);
    }
  }
  /* flag mapping
      flag 0 (0x1L): goodsItem
      flag 1 (0x2L): null
    flag mapping end*/
}
