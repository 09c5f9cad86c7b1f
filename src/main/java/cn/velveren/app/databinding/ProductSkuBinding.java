/*
 * Abstract binding for a product SKU selection layout, exposing its views as final fields. These
 * include the quantity input with its plus and minus buttons, the add-to-cart button, the address
 * and preheat sections, price and tag views, and two on-demand sections held as ViewStubProxy. The
 * binding carries a single bound variable, mData, which subclasses set and bind. Every view comes
 * in through the constructor in a fixed argument order and is never reassigned.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.product.views.MaxHeightLinearLayout;
import cn.velveren.app.utils.binding.DataLoader;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.srm.tagview.TagView;

public abstract class ProductSkuBinding extends ViewDataBinding {

  public final QMUIRoundButton addToCartButton;

  public final ImageButton skuAddButton;

  public final ImageButton skuMinusButton;

  public final EditText skuNumInput;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView closeButtonII;

  public final AsyncImageView skuPreviewImage;

  public final ConstraintLayout skuInfoLayout;

  public final ConstraintLayout addressExistLayout;

  public final ConstraintLayout toBuyLayout;

  public final TagView disneyTagView;

  public final TextView priceText;

  /**
   * The root view of the layout, which fills slot 0 in ProductSkuBindingImpl.
   */
  public final MaxHeightLinearLayout rootLayout;

  /**
   * A ConstraintLayout Group, so visibility set on it is applied to every view it references.
   */
  public final Group headGroup;

  /**
   * ViewStubProxy wraps the stub so its section can be inflated on demand. Until then getBinding
   * returns null, which ProductSkuBindingImpl checks before binding the section.
   */
  public final ViewStubProxy afterSaleViewStub;

  public final FrameLayout afterSaleWrapper;

  public final ConstraintLayout preheatHeadLayout;

  public final TextView preheatWarnText;

  /**
   * Uses the same on-demand pattern as afterSaleViewStub, with its own null check in
   * ProductSkuBindingImpl.
   */
  public final ViewStubProxy recyclerViewStub;

  public final FrameLayout recyclerViewWrapper;

  public final TextView addressMainText;

  public final TextView addressSubText;

  public final TextView skuNameText;

  public final TextView specificationText;

  public final View dividerView;

  /**
   * The only bound variable; ProductSkuBindingImpl.setData writes it and executeBindings reads it.
   */
  protected DataLoader mData;

  /**
   * The 25 view arguments must arrive in exactly this order, because the subclass passes them
   * positionally from its binding slots. Swapping two of the same type, such as two TextViews,
   * would still compile but bind the wrong view.
   */
  protected ProductSkuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton addToCartButton, ImageButton skuAddButton, ImageButton skuMinusButton,
      EditText skuNumInput, AppCompatImageView closeButton, AppCompatImageView closeButtonII,
      AsyncImageView skuPreviewImage, ConstraintLayout skuInfoLayout,
      ConstraintLayout addressExistLayout, ConstraintLayout toBuyLayout, TagView disneyTagView,
      TextView priceText, MaxHeightLinearLayout rootLayout, Group headGroup,
      ViewStubProxy afterSaleViewStub, FrameLayout afterSaleWrapper,
      ConstraintLayout preheatHeadLayout, TextView preheatWarnText, ViewStubProxy recyclerViewStub,
      FrameLayout recyclerViewWrapper, TextView addressMainText, TextView addressSubText,
      TextView skuNameText, TextView specificationText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCartButton = addToCartButton;
    this.skuAddButton = skuAddButton;
    this.skuMinusButton = skuMinusButton;
    this.skuNumInput = skuNumInput;
    this.closeButton = closeButton;
    this.closeButtonII = closeButtonII;
    this.skuPreviewImage = skuPreviewImage;
    this.skuInfoLayout = skuInfoLayout;
    this.addressExistLayout = addressExistLayout;
    this.toBuyLayout = toBuyLayout;
    this.disneyTagView = disneyTagView;
    this.priceText = priceText;
    this.rootLayout = rootLayout;
    this.headGroup = headGroup;
    this.afterSaleViewStub = afterSaleViewStub;
    this.afterSaleWrapper = afterSaleWrapper;
    this.preheatHeadLayout = preheatHeadLayout;
    this.preheatWarnText = preheatWarnText;
    this.recyclerViewStub = recyclerViewStub;
    this.recyclerViewWrapper = recyclerViewWrapper;
    this.addressMainText = addressMainText;
    this.addressSubText = addressSubText;
    this.skuNameText = skuNameText;
    this.specificationText = specificationText;
    this.dividerView = dividerView;
  }
}
