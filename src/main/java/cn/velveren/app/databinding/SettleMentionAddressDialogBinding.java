/*
 * Abstract binding for the settle mention-address dialog. It exposes the close icon, a
 * pull-to-refresh list and the title as final fields. It holds three variables for a subclass to
 * bind: the SettleMetionAddressViewModel, the list adapter and a click handler. The abstract
 * setters are how callers hand those values in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.dialog.viewmodel.SettleMetionAddressViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class SettleMentionAddressDialogBinding extends ViewDataBinding {
  public final ImageView closeIcon;

  /**
   * Public, yet also bound: the subclass passes it to setupPullRefresh with the adapter.
   */
  public final PullToRefreshRecyclerView recyclerView;

  public final TextView titleView;

  /**
   * In the subclass this model feeds only the LoadingView's loading state; it is not bound to the
   * list's refresh state.
   */
  protected SettleMetionAddressViewModel mentionModel;

  protected SingleTypeAdapter recyclerModel;

  protected DataLoader clickHandler;

  protected SettleMentionAddressDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeIcon, PullToRefreshRecyclerView recyclerView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public abstract void setMentionModel(SettleMetionAddressViewModel mentionModel);

  public abstract void setRecyclerModel(SingleTypeAdapter recyclerModel);

  public abstract void setClickHandler(DataLoader clickHandler);
}
