/*
 * Declares the view handles and bound variables of the return-application page. The views are a
 * title bar, a scrolling form with type, package and reason rows, a description box, a photo
 * picker, a logistics block, a goods list with an expand control, a count row, a submit button and
 * a LoadingView. A subclass maps its laid-out views into these final fields through the long
 * constructor. Subclasses implement the two abstract setters, and the getters only return the
 * protected fields those setters fill. Both getters return null before a setter runs.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.EditNumView;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.OrderReturnGoodsLogisticsView;
import cn.velveren.app.view.PhotoPickView;
import cn.velveren.app.view.TitleBar;

public abstract class OrderApplyReturnBaseBinding extends ViewDataBinding {
  /**
   * Holds the goods list. Like every final view field here, it is assigned once from the
   * subclass's view array.
   */
  public final RecyclerView applyReturnGoodsRecycler;
  
  public final LinearLayout applyReturnGoodsShow;
  
  public final TextView orderApplyReturnCount;
  
  public final LinearLayout orderApplyReturnCountLl;
  
  public final EditNumView orderApplyReturnEtDesc;
  
  public final FrameLayout orderApplyReturnExpand;
  
  public final TextView orderApplyReturnExpandTv;
  
  public final LinearLayout orderApplyReturnGoodsLl;
  
  /**
   * The subclass binding in this package updates this view and no other: it binds the retry
   * handler and the loading state to it.
   */
  public final LoadingView orderApplyReturnGoodsLoadingView;
  
  public final NestedScrollView orderApplyReturnGoodsScrollView;
  
  public final TextView orderApplyReturnGoodsTvSubmit;
  
  public final LinearLayout orderApplyReturnLlPackage;
  
  public final LinearLayout orderApplyReturnLlReason;
  
  public final LinearLayout orderApplyReturnLlType;
  
  public final TitleBar orderApplyReturnTitleBar;
  
  public final TextView orderApplyReturnTvPackage;
  
  public final TextView orderApplyReturnTvReason;
  
  public final TextView orderApplyReturnTvType;
  
  public final LinearLayout orderReturnLogistics;
  
  public final OrderReturnGoodsLogisticsView orderReturnLogisticsContent;
  
  public final TextView orderReturnLogisticsTxt;
  
  public final PhotoPickView orderReturnPhotoPick;
  
  /**
   * Filled by the subclass's setEventHandler and returned by getEventHandler.
   */
  protected DataLoader mEventHandler;
  
  /**
   * Filled by the subclass's setReturnModel and returned by getReturnModel.
   */
  protected OrderReturnedDetailViewModel mReturnModel;
  
  /**
   * Parameters are positional and are assigned in exactly this order. Seven parameters are
   * TextViews and seven are LinearLayouts, so swapping two of the same type still compiles but
   * binds the wrong view to a field.
   */
  protected OrderApplyReturnBaseBinding(Object paramObject, View paramView, int paramInt, RecyclerView paramRecyclerView, LinearLayout paramLinearLayout, TextView paramTextView1, LinearLayout paramLinearLayout1, EditNumView paramEditNumView, FrameLayout paramFrameLayout, TextView paramTextView2, LinearLayout paramLinearLayout2, LoadingView paramLoadingView, NestedScrollView paramNestedScrollView, TextView paramTextView3, LinearLayout paramLinearLayout3, LinearLayout paramLinearLayout4, LinearLayout paramLinearLayout5, TitleBar paramTitleBar, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6, LinearLayout paramLinearLayout6, OrderReturnGoodsLogisticsView paramOrderReturnGoodsLogisticsView, TextView paramTextView7, PhotoPickView paramPhotoPickView) {
    super(paramObject, paramView, paramInt);
    this.applyReturnGoodsRecycler = paramRecyclerView;
    this.applyReturnGoodsShow = paramLinearLayout;
    this.orderApplyReturnCount = paramTextView1;
    this.orderApplyReturnCountLl = paramLinearLayout1;
    this.orderApplyReturnEtDesc = paramEditNumView;
    this.orderApplyReturnExpand = paramFrameLayout;
    this.orderApplyReturnExpandTv = paramTextView2;
    this.orderApplyReturnGoodsLl = paramLinearLayout2;
    this.orderApplyReturnGoodsLoadingView = paramLoadingView;
    this.orderApplyReturnGoodsScrollView = paramNestedScrollView;
    this.orderApplyReturnGoodsTvSubmit = paramTextView3;
    this.orderApplyReturnLlPackage = paramLinearLayout3;
    this.orderApplyReturnLlReason = paramLinearLayout4;
    this.orderApplyReturnLlType = paramLinearLayout5;
    this.orderApplyReturnTitleBar = paramTitleBar;
    this.orderApplyReturnTvPackage = paramTextView4;
    this.orderApplyReturnTvReason = paramTextView5;
    this.orderApplyReturnTvType = paramTextView6;
    this.orderReturnLogistics = paramLinearLayout6;
    this.orderReturnLogisticsContent = paramOrderReturnGoodsLogisticsView;
    this.orderReturnLogisticsTxt = paramTextView7;
    this.orderReturnPhotoPick = paramPhotoPickView;
  }
  
  public abstract void setEventHandler(DataLoader paramDataLoader);
  
  public abstract void setReturnModel(OrderReturnedDetailViewModel paramOrderReturnedDetailViewModel);

    /**
     * Returns the handler from the last setEventHandler call, or null if the setter has not run.
     */
    public DataLoader getEventHandler() {
        return mEventHandler;
    }

    public OrderReturnedDetailViewModel getReturnModel() {
        return mReturnModel;
    }
}
