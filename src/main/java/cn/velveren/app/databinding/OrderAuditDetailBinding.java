/*
 * Binds the audit detail page: eight view slots under a ConstraintLayout root, with only the
 * LoadingView reacting to data. setReturnModel raises bit 0x1 and setEventHandler raises bit 0x2,
 * and each requests a rebind; invalidateAll sets 0x4. executeBindings takes a snapshot of the
 * flags and clears them under the lock. It then rebinds the retry handler when mask 0x6 matches
 * and the loading state when mask 0x5 matches.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class OrderAuditDetailBinding extends OrderAuditDetailBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Maps ids to slots 2 to 7. Slot 0 (the root) and slot 1 (the LoadingView) are found by tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  private final ConstraintLayout mRoot;
  
  static {
    sIncludes = null;
    sViewsWithIds.put(R.id.order_audit_detail_title_bar, 2);
    sViewsWithIds.put(R.id.order_audit_detail_title_return_iv, 3);
    sViewsWithIds.put(R.id.order_audit_detail_title_text_tv, 4);
    // The view with id line lands in slot 5, and the constructor passes that slot as the divider.
    sViewsWithIds.put(R.id.line, 5);
    sViewsWithIds.put(R.id.order_audit_detail_rv, 6);
    sViewsWithIds.put(R.id.order_audit_detail_ll, 7);
  }
  
  public OrderAuditDetailBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // Eight slots cover indices 0 to 7.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 8, sIncludes, sViewsWithIds));
  }
  
  private OrderAuditDetailBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (View)paramArrayOfObject[5], (LinearLayout)paramArrayOfObject[7], (LoadingView)paramArrayOfObject[1], (RecyclerView)paramArrayOfObject[6], (RelativeLayout)paramArrayOfObject[2], (ImageView)paramArrayOfObject[3], (TextView)paramArrayOfObject[4]);
    this.mRoot = (ConstraintLayout)paramArrayOfObject[0];
    this.mRoot.setTag((Object)null);
    this.orderAuditDetailLoadingView.setTag((Object)null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 4 is outside both variable bits and inside both masks, so a full invalidation runs both
      // bindings.
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
      return false;
    } 
  }
  
  @Override
  public boolean setVariable(int paramInt, Object paramObject) {
    // Id 26 is routed to the model and id 20 to the handler. Any other id returns false.
    if (26 == paramInt) {
      setReturnModel((OrderReturnedDetailViewModel)paramObject);
    } else {
      if (20 != paramInt)
        return false; 
      setEventHandler((DataLoader)paramObject);
    } 
    return true;
  }
  
  @Override
  public void setReturnModel(OrderReturnedDetailViewModel paramOrderReturnedDetailViewModel) {
    this.mReturnModel = paramOrderReturnedDetailViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  @Override
  public void setEventHandler(DataLoader paramDataLoader) {
    this.mEventHandler = paramDataLoader;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    OrderReturnedDetailViewModel returnModel = this.mReturnModel;
    DataLoader eventHandler = this.mEventHandler;
    // Example: after only setReturnModel the flags are 0x1. 0x1 & 0x6 is zero, so the retry
    // handler is not rebound, while 0x1 & 0x5 is nonzero, so the loading state is rebound.
    long l = 0x5L & dirtyFlags;
    if ((dirtyFlags & 0x6L) != 0L)
      PageBindingKt.bindRetry(this.orderAuditDetailLoadingView, eventHandler);
    if (l != 0L)
      PageBindingKt.bindLoadingState(this.orderAuditDetailLoadingView, returnModel);
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
