/*
 * Declares the binding for a coupon group's content. It holds three view references fixed at
 * construction and keeps a CouponItem and a raw List as protected state. Only the item has an
 * abstract setter here.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.coupon.model.CouponItem;

import java.util.List;

public abstract class CouponCenterContentBinding extends ViewDataBinding {
  public final ConstraintLayout centerConstraintLayout;

  public final RecyclerView centerContentList;

  public final TextView couponTypeText;

  /**
   * Set through setCouponItem; its coupon type is the value the implementation displays.
   */
  protected CouponItem couponItem;

  /**
   * Raw List with no setter declared in this class; CouponCenterContentBindingImpl adds
   * setCouponList.
   */
  protected List couponList;

  protected CouponCenterContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout centerConstraintLayout, RecyclerView centerContentList,
      TextView couponTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerConstraintLayout = centerConstraintLayout;
    this.centerContentList = centerContentList;
    this.couponTypeText = couponTypeText;
  }

  public abstract void setCouponItem(CouponItem couponItem);
}
