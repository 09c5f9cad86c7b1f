/*
 * Abstract binding for the settle coupon dialog. It exposes the cancel icon, confirm button,
 * pull-to-refresh content layout and title as final fields. It holds four variables for a subclass
 * to bind: the coupon model, the list adapter, the click handler and the load-more listener. The
 * four abstract setters are how callers hand these values in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.dialog.viewmodel.SettleCouponViewModel;
import cn.velveren.app.settle.widget.MaxHeightPullToRefreshLayout;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.adapter.SingleTypeAdapter;

public abstract class SettleCouponDialogBinding extends ViewDataBinding {
  public final ImageView cancelIcon;

  public final Button confirmButton;

  public final MaxHeightPullToRefreshLayout contentLayout;

  public final TextView titleView;

  /**
   * In the subclass this one model drives both the LoadingView's loading state and the content
   * layout's refresh state.
   */
  protected SettleCouponViewModel couponModel;

  /**
   * The subclass passes this adapter to setupPullRefresh together with contentLayout whenever the
   * adapter changes.
   */
  protected SingleTypeAdapter recyclerModel;

  protected DataLoader clickHandler;

  protected LoadMoreListener bindingCallback;

  /**
   * contentLayout is a bound view as well as a public reference: the subclass writes refresh state
   * and the adapter into it.
   */
  protected SettleCouponDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelIcon, Button confirmButton, MaxHeightPullToRefreshLayout contentLayout,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelIcon = cancelIcon;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
  }

  public abstract void setCouponModel(SettleCouponViewModel couponModel);

  public abstract void setRecyclerModel(SingleTypeAdapter recyclerModel);

  public abstract void setClickHandler(DataLoader clickHandler);

  public abstract void setBindingCallback(LoadMoreListener bindingCallback);
}
