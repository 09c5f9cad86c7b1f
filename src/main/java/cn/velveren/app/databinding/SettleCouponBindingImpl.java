/*
 * Fills one coupon row on the settlement screen from a SettlementCoupon: its value, title, time,
 * condition, condition address and checked state. setCoupon sets dirty bit 0x1 and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, reads the coupon's fields
 * once, and writes them to five text views and one check box. Four other views are captured by id
 * but receive no values here.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;

public class SettleCouponBindingImpl extends AbstractSettleCouponBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 7 to 10 hold the money layout, sign text, content layout and cannot-reason text, none
    // of which has a binding expression.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.discount_coupon_rl_money, 7);
    sViewsWithIds.put(R.id.dc_discount_coupon_tv_sign, 8);
    sViewsWithIds.put(R.id.settle_coupon_content, 9);
    sViewsWithIds.put(R.id.settle_coupon_cannot_reason, 10);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;

  public SettleCouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Eleven slots: the root at 0, the six bound views at 1 to 6, and the id-only views at 7 to
    // 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private SettleCouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's field order, so slot numbers appear out of
    // sequence.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[3]
      , (android.widget.RelativeLayout) bindings[7]
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[10]
      , (android.widget.CheckBox) bindings[6]
      , (android.widget.RelativeLayout) bindings[9]
      );
    // Clears the tags of the six bound views and the root. The id-only views carry no binding tag.
    this.addressView.setTag(null);
    this.discountCouponTvValue.setTag(null);
    this.discountCouponTvValueHint.setTag(null);
    this.dvcDiscountCouponTvTime.setTag(null);
    this.limitStateTv.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.settleCouponIsCheck.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit. Together with coupon bit 0x1 it makes up the 0x3 mask.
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
    // Only id 11 is accepted for this layout.
    if (11 == variableId) {
      setCoupon((cn.velveren.app.settle.model.SettlementCoupon) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCoupon(cn.velveren.app.settle.model.SettlementCoupon Coupon) {
    this.mCoupon = Coupon;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Holds coupon.getValue() as an int. It stays 0 when the coupon is null.
    int androidxDatabindingViewDataBindingSafeUnboxItemCoupon = 0;
    boolean itemCouponIsCheck = false;
    java.lang.String itemCouponCondition = null;
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemCouponTitle = null;
    java.lang.String itemCouponTime = null;
    java.lang.String itemCouponConditionAddress = null;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    cn.velveren.app.settle.model.SettlementCoupon coupon = mCoupon;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null coupon the value stays 0, the strings stay null and the check box
            // becomes unchecked.
            if (coupon != null) {
                // read coupon.value
                androidxDatabindingViewDataBindingSafeUnboxItemCoupon = coupon.getValue();
                // read coupon.condition
                itemCouponCondition = coupon.getCondition();
                // read coupon.title
                androidxDatabindingViewDataBindingSafeUnboxItemCouponTitle = coupon.getTitle();
                // read coupon.isCheck
                itemCouponIsCheck = coupon.isCheck();
                // read coupon.time
                itemCouponTime = coupon.getTime();
                // read coupon.conditionAddress
                itemCouponConditionAddress = coupon.getConditionAddress();
            }
    }
    // All six views are written whenever bit 0x1 or 0x2 is set.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.addressView, itemCouponConditionAddress);
        // The null check shows an empty value instead of "0" when there is no coupon; for example,
        // value 20 is shown as "20".
        TextViewBindingAdapter.setText(this.discountCouponTvValue, coupon != null ? String.valueOf(androidxDatabindingViewDataBindingSafeUnboxItemCoupon) : null);
        TextViewBindingAdapter.setText(this.discountCouponTvValueHint, androidxDatabindingViewDataBindingSafeUnboxItemCouponTitle);
        TextViewBindingAdapter.setText(this.dvcDiscountCouponTvTime, itemCouponTime);
        TextViewBindingAdapter.setText(this.limitStateTv, itemCouponCondition);
        // The check box follows isCheck on every rebind, overwriting any state the user toggled
        // since the last bind.
        CompoundButtonBindingAdapter.setChecked(this.settleCouponIsCheck, itemCouponIsCheck);
    }
  }
  /* flag mapping
      flag 0 (0x1L): coupon
      flag 1 (0x2L): null
    flag mapping end*/
}
