/*
 * Abstract binding for the settle pay dialog. It exposes the close icon, a QMUIRoundButton confirm
 * button, a content LinearLayout, the title and a RecyclerView as final fields. It holds a
 * SettlePayViewModel and a DataLoader for a subclass to bind into its LoadingView. The two
 * abstract setters are how callers hand those values in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.settle.dialog.viewmodel.SettlePayViewModel;
import cn.velveren.app.utils.binding.DataLoader;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class SettlePayDialogBinding extends ViewDataBinding {
  public final ImageView closeIcon;

  public final QMUIRoundButton confirmButton;

  public final LinearLayout contentLayout;

  public final TextView titleView;

  /**
   * A plain RecyclerView that the subclass finds by id and never binds to, unlike the
   * pull-to-refresh lists of the other settle dialogs.
   */
  public final RecyclerView recyclerView;

  protected DataLoader clickHandler;

  /**
   * In the subclass this model drives only the LoadingView's loading state.
   */
  protected SettlePayViewModel payModel;

  protected SettlePayDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, QMUIRoundButton confirmButton, LinearLayout contentLayout,
      TextView titleView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }

  public abstract void setPayModel(SettlePayViewModel payModel);

  public abstract void setClickHandler(DataLoader clickHandler);
}
