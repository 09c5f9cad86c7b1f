/*
 * Abstract data-binding base for a settlement coupon row, keeping ten view references and the
 * coupon variable. A subclass finds the views, passes them to the constructor, and implements
 * setCoupon. No getter exists here, so only subclasses can read mCoupon.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velveren.app.settle.model.SettlementCoupon;

/**
 * Holds the settle coupon row views. The texts and the check box are bound from mCoupon.
 */
public abstract class AbstractSettleCouponBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Public final references, set once by the constructor in parameter order.
     */
    public final TextView dcDiscountCouponTvSign;
    public final TextView dvcDiscountCouponTvTime;
    public final TextView addressView;
    public final RelativeLayout discountCouponRlMoney;
    public final TextView discountCouponTvValue;
    public final TextView discountCouponTvValueHint;
    public final TextView limitStateTv;
    public final TextView settleCouponCannotReason;
    public final CheckBox settleCouponIsCheck;
    public final RelativeLayout settleCouponContent;

  /**
   * Protected with no accessor in this base; it is null until a subclass assigns it.
   */
  protected SettlementCoupon mCoupon;
  /**
   * Parameters map to fields by position. Swapping two TextView arguments compiles silently but
   * binds the wrong views.
   */
  protected AbstractSettleCouponBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dcDiscountCouponTvSign
        , TextView dvcDiscountCouponTvTime
        , TextView addressView
        , RelativeLayout discountCouponRlMoney
        , TextView discountCouponTvValue
        , TextView discountCouponTvValueHint
        , TextView limitStateTv
        , TextView settleCouponCannotReason
        , CheckBox settleCouponIsCheck
        , RelativeLayout settleCouponContent
        ) {
    // Must run first; the local field count sizes the observable-field tracking in
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.dcDiscountCouponTvSign = dcDiscountCouponTvSign;
    this.dvcDiscountCouponTvTime = dvcDiscountCouponTvTime;
    this.addressView = addressView;
    this.discountCouponRlMoney = discountCouponRlMoney;
    this.discountCouponTvValue = discountCouponTvValue;
    this.discountCouponTvValueHint = discountCouponTvValueHint;
    this.limitStateTv = limitStateTv;
    this.settleCouponCannotReason = settleCouponCannotReason;
    this.settleCouponIsCheck = settleCouponIsCheck;
    this.settleCouponContent = settleCouponContent;
  }

  /**
   * Abstract, so the subclass decides how a new coupon is stored and applied to the row.
   */
  public abstract void setCoupon(SettlementCoupon coupon);
}
