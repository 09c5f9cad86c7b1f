/*
 * Declares the view handles of the audit detail page and the two variables a subclass binds, an
 * event handler and a return view model. The views are a divider, a title bar with a return icon
 * and a title text, a list, a LinearLayout and a LoadingView. The subclass passes the views in
 * constructor order and implements the setters. The getters return the stored fields, which are
 * null until a setter runs.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

public abstract class OrderAuditDetailBaseBinding extends ViewDataBinding {
  public final View divider;
  
  public final LinearLayout orderAuditDetailLl;
  
  public final LoadingView orderAuditDetailLoadingView;
  
  public final RecyclerView orderAuditDetailRv;
  
  public final RelativeLayout orderAuditDetailTitleBar;
  
  public final ImageView orderAuditDetailTitleReturnIv;
  
  public final TextView orderAuditDetailTitleTextTv;
  
  protected DataLoader mEventHandler;
  
  protected OrderReturnedDetailViewModel mReturnModel;
  
  /**
   * Order matters: each argument is assigned to the field in the same position. The View parameter
   * accepts any view, so only its position decides which view becomes the divider.
   */
  protected OrderAuditDetailBaseBinding(Object paramObject, View paramView, int paramInt, View paramView1, LinearLayout paramLinearLayout, LoadingView paramLoadingView, RecyclerView paramRecyclerView, RelativeLayout paramRelativeLayout, ImageView paramImageView, TextView paramTextView) {
    super(paramObject, paramView, paramInt);
    this.divider = paramView1;
    this.orderAuditDetailLl = paramLinearLayout;
    this.orderAuditDetailLoadingView = paramLoadingView;
    this.orderAuditDetailRv = paramRecyclerView;
    this.orderAuditDetailTitleBar = paramRelativeLayout;
    this.orderAuditDetailTitleReturnIv = paramImageView;
    this.orderAuditDetailTitleTextTv = paramTextView;
  }
  
  public abstract void setEventHandler(DataLoader paramDataLoader);
  
  public abstract void setReturnModel(OrderReturnedDetailViewModel paramOrderReturnedDetailViewModel);

    public DataLoader getEventHandler() {
        return mEventHandler;
    }

    public OrderReturnedDetailViewModel getReturnModel() {
        return mReturnModel;
    }
}
