/*
 * Binds the return-application page: a ConstraintLayout root with 23 view slots, of which only the
 * LoadingView reacts to data. Setting the return view model or the event handler raises that
 * variable's own dirty bit and requests a rebind. executeBindings then reruns only the LoadingView
 * calls whose inputs changed. Bit 0x1 tracks the model, 0x2 tracks the handler and 0x4 marks a
 * full invalidation.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.EditNumView;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.OrderReturnGoodsLogisticsView;
import cn.velveren.app.view.PhotoPickView;
import cn.velveren.app.view.TitleBar;

public class OrderApplyReturnBinding extends OrderApplyReturnBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Maps layout ids to array slots 2 to 22. Slot 0 (the root) and slot 1 (the LoadingView) are not
   * in this map and are found through view tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  private long mDirtyFlags = -1L;
  
  private final ConstraintLayout mRoot;
  
  static {
    sIncludes = null;
    sViewsWithIds.put(R.id.order_apply_return_title_bar, 2);
    sViewsWithIds.put(R.id.order_apply_return_goods_scroll_view, 3);
    sViewsWithIds.put(R.id.order_apply_return_goods_ll, 4);
    sViewsWithIds.put(R.id.order_apply_return_count_ll, 5);
    sViewsWithIds.put(R.id.order_apply_return_count, 6);
    sViewsWithIds.put(R.id.apply_return_goods_show, 7);
    sViewsWithIds.put(R.id.apply_return_goods_recycler, 8);
    sViewsWithIds.put(R.id.order_apply_return_expand, 9);
    sViewsWithIds.put(R.id.order_apply_return_expand_tv, 10);
    sViewsWithIds.put(R.id.order_apply_return_ll_type, 11);
    sViewsWithIds.put(R.id.order_apply_return_tv_type, 12);
    sViewsWithIds.put(R.id.order_apply_return_ll_package, 13);
    sViewsWithIds.put(R.id.order_apply_return_tv_package, 14);
    sViewsWithIds.put(R.id.order_apply_return_ll_reason, 15);
    sViewsWithIds.put(R.id.order_apply_return_tv_reason, 16);
    sViewsWithIds.put(R.id.order_apply_return_et_desc, 17);
    sViewsWithIds.put(R.id.order_return_photo_pick, 18);
    sViewsWithIds.put(R.id.order_return_logistics, 19);
    sViewsWithIds.put(R.id.order_return_logistics_txt, 20);
    sViewsWithIds.put(R.id.order_return_logistics_content, 21);
    sViewsWithIds.put(R.id.order_apply_return_goods_tv_submit, 22);
  }
  
  public OrderApplyReturnBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // 23 slots, matching indices 0 to 22 used in the constructor below.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 23, sIncludes, sViewsWithIds));
  }
  
  private OrderApplyReturnBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot numbers here must agree with the id map in the static block. For example,
    // R.id.order_apply_return_title_bar maps to 2, and slot 2 becomes the TitleBar argument.
    super(paramDataBindingComponent, paramView, 0, (RecyclerView)paramArrayOfObject[8], (LinearLayout)paramArrayOfObject[7], (TextView)paramArrayOfObject[6], (LinearLayout)paramArrayOfObject[5], (EditNumView)paramArrayOfObject[17], (FrameLayout)paramArrayOfObject[9], (TextView)paramArrayOfObject[10], (LinearLayout)paramArrayOfObject[4], (LoadingView)paramArrayOfObject[1], (NestedScrollView)paramArrayOfObject[3], (TextView)paramArrayOfObject[22], (LinearLayout)paramArrayOfObject[13], (LinearLayout)paramArrayOfObject[15], (LinearLayout)paramArrayOfObject[11], (TitleBar)paramArrayOfObject[2], (TextView)paramArrayOfObject[14], (TextView)paramArrayOfObject[16], (TextView)paramArrayOfObject[12], (LinearLayout)paramArrayOfObject[19], (OrderReturnGoodsLogisticsView)paramArrayOfObject[21], (TextView)paramArrayOfObject[20], (PhotoPickView)paramArrayOfObject[18]);
    this.mRoot = (ConstraintLayout)paramArrayOfObject[0];
    this.mRoot.setTag((Object)null);
    // Only the root and the LoadingView come from view tags rather than the id map, and only their
    // tags are cleared.
    this.orderApplyReturnGoodsLoadingView.setTag((Object)null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 lies outside both variable bits but inside both masks in executeBindings, so a
      // full invalidation reruns every binding.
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
    // Id 26 selects the return model and id 20 selects the event handler. Any other id returns
    // false without touching either field.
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
      // The flag update happens under the lock because executeBindings reads and clears the same
      // field.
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
    // Mask 0x5 combines the model bit and the full bit, and mask 0x6 combines the handler bit and
    // the full bit. For example, after only setEventHandler the flags are 0x2: 0x2 & 0x6 is
    // nonzero, so the retry handler is rebound, while 0x2 & 0x5 is zero, so the loading state is
    // left alone.
    long l = 0x5L & dirtyFlags;
    if ((dirtyFlags & 0x6L) != 0L)
      PageBindingKt.bindRetry(this.orderApplyReturnGoodsLoadingView, eventHandler);
    if (l != 0L)
      PageBindingKt.bindLoadingState(this.orderApplyReturnGoodsLoadingView, returnModel);
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // No observable fields are registered, so a field change never triggers a rebind.
    return false;
  }
}
