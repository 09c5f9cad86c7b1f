/*
 * Declares a settle date dialog's binding. It holds five view references fixed at construction: a
 * content frame, a radio group, a cancel image, a confirm button and a title. It also keeps a
 * ReturnTimeViewModel and a DataLoader as protected inputs that subclasses assign through the two
 * abstract setters.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.returned.viewmodel.ReturnTimeViewModel;
import cn.velveren.app.utils.binding.DataLoader;

public abstract class SettleDateDialogBinding extends ViewDataBinding {
  public final FrameLayout contentLayout;

  /**
   * Radio group found by id; this class itself puts nothing into it.
   */
  public final RadioGroup dataRadioGroup;

  public final ImageView cancelImage;

  public final Button confirmButton;

  public final TextView titleText;

  /**
   * Stays null until setSettleViewModel runs.
   */
  protected ReturnTimeViewModel settleViewModel;

  /**
   * Stays null until setBindingHandler runs.
   */
  protected DataLoader bindingHandler;

  protected SettleDateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentLayout, RadioGroup dataRadioGroup, ImageView cancelImage,
      Button confirmButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.dataRadioGroup = dataRadioGroup;
    this.cancelImage = cancelImage;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
  }

  public abstract void setSettleViewModel(ReturnTimeViewModel settleViewModel);

  public abstract void setBindingHandler(DataLoader bindingHandler);
}
