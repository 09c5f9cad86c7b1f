/*
 * Declares the coupon center screen's binding. It holds five view references fixed once in the
 * constructor, plus a CouponViewModel and a DataLoader kept as protected fields. Subclasses assign
 * those two fields through the abstract setters and read them when they bind.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.coupon.viewmodel.CouponViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class CouponCenterBinding extends ViewDataBinding {
  public final RelativeLayout bottomDiscountLayout;

  public final RecyclerView centerList;

  public final LoadingView loadingView;

  public final TextView myDiscountText;

  public final TitleBar titleBar;

  /**
   * Stays null until setCouponViewModel runs; the implementation reads it during its binding pass.
   */
  protected CouponViewModel couponViewModel;

  /**
   * Stays null until setBindingHandler runs.
   */
  protected DataLoader bindingHandler;

  protected CouponCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomDiscountLayout, RecyclerView centerList, LoadingView loadingView,
      TextView myDiscountText, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDiscountLayout = bottomDiscountLayout;
    this.centerList = centerList;
    this.loadingView = loadingView;
    this.myDiscountText = myDiscountText;
    this.titleBar = titleBar;
  }

  public abstract void setCouponViewModel(CouponViewModel couponViewModel);

  public abstract void setBindingHandler(DataLoader bindingHandler);
}
