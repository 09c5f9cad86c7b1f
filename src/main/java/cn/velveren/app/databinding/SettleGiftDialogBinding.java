/*
 * Abstract binding for the settle gift dialog. It exposes the close icon, confirm button and title
 * as final fields. It keeps the gift model, list adapter, click handler and load-more listener for
 * a subclass to bind. Unlike the coupon dialog, it exposes no list view field; the subclass holds
 * the list privately.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.dialog.viewmodel.SettleGiftViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.adapter.SingleTypeAdapter;

public abstract class SettleGiftDialogBinding extends ViewDataBinding {
  public final ImageView closeIcon;

  public final Button confirmButton;

  public final TextView titleView;

  /**
   * In the subclass this model feeds both the list's refresh state and the LoadingView's loading
   * state.
   */
  protected SettleGiftViewModel giftModel;

  /**
   * The subclass passes this adapter to setupPullRefresh together with its private list view.
   */
  protected SingleTypeAdapter recyclerModel;

  protected DataLoader clickHandler;

  protected LoadMoreListener bindingCallback;

  /**
   * Only the three unbound views arrive here. The subclass keeps the root, list and LoadingView to
   * itself.
   */
  protected SettleGiftDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, Button confirmButton, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
  }

  public abstract void setGiftModel(SettleGiftViewModel giftModel);

  public abstract void setRecyclerModel(SingleTypeAdapter recyclerModel);

  public abstract void setClickHandler(DataLoader clickHandler);

  public abstract void setBindingCallback(LoadMoreListener bindingCallback);
}
