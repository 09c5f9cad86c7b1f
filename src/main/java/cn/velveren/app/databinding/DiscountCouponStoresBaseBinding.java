/*
 * Holds the applicable-stores screen's title bar, divider and hint text view. It also holds a
 * DataLoader callback and a DiscountViewModel, which a subclass such as
 * DiscountCouponStoresBinding sets and binds.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

public abstract class DiscountCouponStoresBaseBinding extends ViewDataBinding {
  public final TextView hintTv;
  
  public final View dividerView;
  
  public final TitleBar titleBar;
  
  /**
   * Set through the subclass's setLoadingCallback and null until then.
   */
  protected DataLoader callback;
  
  protected DiscountViewModel viewModel;
  
  protected DiscountCouponStoresBaseBinding(Object paramObject, View paramView, int paramInt, TitleBar paramTitleBar, View paramView1, TextView paramTextView) {
    super(paramObject, paramView, paramInt);
    this.titleBar = paramTitleBar;
    this.dividerView = paramView1;
    this.hintTv = paramTextView;
  }
  
  public abstract void setViewModel(DiscountViewModel paramDiscountViewModel);
}
