/*
 * Abstract holder for the settle date dialog's views and variables. It exposes the frame
 * container, radio group, close image, confirm button and title text as final fields. It also
 * keeps a SettleTimeViewModel and a DataLoader, which a subclass pushes into the views. The two
 * abstract setters are how callers hand those values in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel;
import cn.velveren.app.utils.binding.DataLoader;

public abstract class DialogSettleDataBinding extends ViewDataBinding {
  public final FrameLayout dataContainer;

  public final RadioGroup dataRadioGroup;

  public final ImageView closeButton;

  public final Button confirmButton;

  public final TextView titleView;

  /**
   * The subclass's executeBindings reads this once per pass. Set it through setDateModel:
   * assigning the field directly marks nothing dirty, so no rebind follows.
   */
  protected SettleTimeViewModel dateModel;

  protected DataLoader clickHandler;

  /**
   * The caller has already found every view. The base constructor only receives the binding
   * component, the root and the count of observed fields.
   */
  protected DialogSettleDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dataContainer, RadioGroup dataRadioGroup, ImageView closeButton,
      Button confirmButton, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataContainer = dataContainer;
    this.dataRadioGroup = dataRadioGroup;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
  }

  public abstract void setDateModel(SettleTimeViewModel dateModel);

  public abstract void setClickHandler(DataLoader clickHandler);
}
