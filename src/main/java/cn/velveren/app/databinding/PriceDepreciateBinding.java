/*
 * Declares the binding for a price entry screen. It holds eight view references fixed at
 * construction: layout, title bar, confirm button, price input, the old-price title and value, the
 * title and the warning text. It also keeps two protected inputs, a ProductDetailsViewModel and a
 * DataLoader, that subclasses assign through the abstract setters.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class PriceDepreciateBinding extends ViewDataBinding {
  /**
   * The price layout, found by id rather than being the root; the implementation keeps the root
   * separately.
   */
  public final ConstraintLayout priceLayout;

  public final TitleBar titleBar;

  public final QMUIRoundButton confirmButton;

  public final EditText priceEditText;

  public final TextView oldTitleText;

  public final TextView oldPriceText;

  public final TextView titleText;

  public final TextView warnText;

  /**
   * Stays null until setDepreciateViewModel runs.
   */
  protected ProductDetailsViewModel depreciateViewModel;

  /**
   * Stays null until setBindingHandler runs.
   */
  protected DataLoader bindingHandler;

  protected PriceDepreciateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout priceLayout, TitleBar titleBar, QMUIRoundButton confirmButton,
      EditText priceEditText, TextView oldTitleText, TextView oldPriceText, TextView titleText,
      TextView warnText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceLayout = priceLayout;
    this.titleBar = titleBar;
    this.confirmButton = confirmButton;
    this.priceEditText = priceEditText;
    this.oldTitleText = oldTitleText;
    this.oldPriceText = oldPriceText;
    this.titleText = titleText;
    this.warnText = warnText;
  }

  /**
   * No LoadingView is exposed by this class; the implementation holds its own private reference to
   * it.
   */
  public abstract void setDepreciateViewModel(ProductDetailsViewModel viewModel);

  public abstract void setBindingHandler(DataLoader bindingHandler);
}
