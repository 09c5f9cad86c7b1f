/*
 * Holds the coupon detail screen's view references and its DiscountViewModel for a concrete
 * binding such as ActivityDiscountCouponDetailBinding, which finds the views and passes them to
 * the constructor. The view fields are final and public, so screen code reaches the views
 * directly. Only viewModel changes, through the abstract setViewModel. The included head layout is
 * held as its own binding, headBinding, not as a view.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.view.TitleBar;

public abstract class DiscountCouponDetailBaseBinding extends ViewDataBinding {
  public final RelativeLayout applyGoodsRl;
  
  public final View applyGoodsViewLine;
  
  public final Button checkGoodsBtn;
  
  public final TextView couponCodeTv;
  
  public final View couponCodeView;
  
  public final RelativeLayout codeRl;
  
  public final TextView detailTitleTv;
  
  /**
   * Binding of the included head layout; the subclass drives it with the same view model.
   */
  public final BaseDiscountCouponDetailBinding headBinding;
  
  public final TextView goodsContentTv;
  
  public final AppCompatImageView qrCodeIv;
  
  public final AppCompatImageView tagChannelIv;
  
  public final AppCompatImageView tagGoodsIv;
  
  public final AppCompatImageView tagRuleIv;
  
  public final TextView qrHintTv;
  
  public final RelativeLayout storesAddressRl;
  
  public final TextView rulesTv;
  
  public final TextView storesContentTv;
  
  public final AppCompatImageView rulesIv;
  
  public final TitleBar titleBar;
  
  /**
   * Set by the subclass's setViewModel and null until then.
   */
  protected DiscountViewModel viewModel;
  
  /**
   * The parameter order differs from the field order, and each argument is stored in the field
   * named in the body, so callers must pass views in parameter order. The int is the count of
   * observed fields, passed on to ViewDataBinding.
   */
  protected DiscountCouponDetailBaseBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView1, View paramView1, RelativeLayout paramRelativeLayout1, View paramView2, Button paramButton, TextView paramTextView2, RelativeLayout paramRelativeLayout2, BaseDiscountCouponDetailBinding paramBaseDiscountCouponDetailBinding, TitleBar paramTitleBar, TextView paramTextView3, AppCompatImageView paramAppCompatImageView1, AppCompatImageView paramAppCompatImageView2, AppCompatImageView paramAppCompatImageView3, AppCompatImageView paramAppCompatImageView4, TextView paramTextView4, RelativeLayout paramRelativeLayout3, TextView paramTextView5, TextView paramTextView6, AppCompatImageView paramAppCompatImageView5) {
    super(paramObject, paramView, paramInt);
    this.couponCodeTv = paramTextView1;
    this.couponCodeView = paramView1;
    this.applyGoodsRl = paramRelativeLayout1;
    this.applyGoodsViewLine = paramView2;
    this.checkGoodsBtn = paramButton;
    this.detailTitleTv = paramTextView2;
    this.codeRl = paramRelativeLayout2;
    this.headBinding = paramBaseDiscountCouponDetailBinding;
    this.titleBar = paramTitleBar;
    this.goodsContentTv = paramTextView3;
    this.qrCodeIv = paramAppCompatImageView1;
    this.tagChannelIv = paramAppCompatImageView2;
    this.tagGoodsIv = paramAppCompatImageView3;
    this.tagRuleIv = paramAppCompatImageView4;
    this.qrHintTv = paramTextView4;
    this.storesAddressRl = paramRelativeLayout3;
    this.rulesTv = paramTextView5;
    this.storesContentTv = paramTextView6;
    this.rulesIv = paramAppCompatImageView5;
  }
  
  /**
   * Implementations store the model and schedule a rebind.
   */
  public abstract void setViewModel(DiscountViewModel paramDiscountViewModel);
}
