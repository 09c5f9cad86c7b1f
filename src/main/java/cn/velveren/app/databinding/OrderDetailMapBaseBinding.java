/*
 * Declares the view handles and bound variables of the order detail map page. The views are a
 * background view, content and other layouts, a LoadingView, a map title bar, a pull-to-refresh
 * list, and a pick-up store icon and name. Subclasses pass the views in constructor order and
 * implement the three abstract setters for the load-more callback, the event handler and the order
 * view model. The getters only return the protected fields, which stay null until a setter fills
 * them.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.front.OrderDetailMapTitleBar;
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class OrderDetailMapBaseBinding extends ViewDataBinding {
  public final View background;
  
  public final LinearLayout contentLayout;
  
  public final LoadingView loadingView;
  
  public final OrderDetailMapTitleBar orderDetailMapTitleBar;
  
  public final PullToRefreshRecyclerView orderMapRecycler;
  
  public final LinearLayout otherLayout;
  
  public final ImageView pickUpStoreIcon;
  
  public final TextView pickUpStoreName;
  
  protected LoadMoreListener mCallback;
  
  protected DataLoader mEventHandler;
  
  protected OrderDetailViewModel mOrderModel;
  
  /**
   * No setter or getter for this field is declared here, so only subclass code can assign or read
   * it.
   */
  protected SingleTypeAdapter mStatusModel;
  
  /**
   * The two LinearLayout parameters come in a fixed order: the first becomes contentLayout and the
   * second becomes otherLayout. Swapping them still compiles but binds each field to the wrong
   * layout.
   */
  protected OrderDetailMapBaseBinding(Object paramObject, View paramView, int paramInt, View paramView1, LinearLayout paramLinearLayout1, LoadingView paramLoadingView, OrderDetailMapTitleBar paramOrderDetailMapTitleBar, PullToRefreshRecyclerView paramPullToRefreshRecyclerView, LinearLayout paramLinearLayout2, ImageView paramImageView, TextView paramTextView) {
    super(paramObject, paramView, paramInt);
    this.background = paramView1;
    this.contentLayout = paramLinearLayout1;
    this.loadingView = paramLoadingView;
    this.orderDetailMapTitleBar = paramOrderDetailMapTitleBar;
    this.orderMapRecycler = paramPullToRefreshRecyclerView;
    this.otherLayout = paramLinearLayout2;
    this.pickUpStoreIcon = paramImageView;
    this.pickUpStoreName = paramTextView;
  }
  
  public abstract void setCallback(LoadMoreListener paramLoadMoreListener);
  
  public abstract void setEventHandler(DataLoader paramDataLoader);
  
  public abstract void setOrderModel(OrderDetailViewModel paramOrderDetailViewModel);

    public LoadMoreListener getCallback() {
        return mCallback;
    }

    public DataLoader getEventHandler() {
        return mEventHandler;
    }

    public OrderDetailViewModel getOrderModel() {
        return mOrderModel;
    }
}
