/*
 * Binds a pull-to-refresh list inside a ConstraintLayout root to a MineViewModel and a load-more
 * callback. setCartModel raises bit 0x1 and setCallback raises bit 0x4, and each requests a
 * rebind; invalidateAll sets 0x8. executeBindings takes a snapshot of the flags and clears them
 * under the lock. It rebinds the refresh state when the model bit or the full bit is set, and it
 * sets up pull refresh with the callback when the callback bit or the full bit is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.mine.viewmodel.MineViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;

public class PullRefreshBinding extends PullRefreshBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  private final ConstraintLayout mRoot;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public PullRefreshBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // Two slots, both found by tag: the root at index 0 and the list at index 1.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 2, sIncludes, sViewsWithIds));
  }
  
  private PullRefreshBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (PullToRefreshRecyclerView)paramArrayOfObject[1]);
    this.mRoot = (ConstraintLayout)paramArrayOfObject[0];
    this.mRoot.setTag((Object)null);
    this.recyclerView.setTag((Object)null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x8 sits in both masks in executeBindings, so a full invalidation runs both bindings.
      this.mDirtyFlags = 8L;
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
    // Ids 26, 20 and 17 go to the model, the handler and the callback. Any other id returns false.
    if (26 == paramInt) {
      setCartModel((MineViewModel)paramObject);
    } else if (20 == paramInt) {
      setEventHandler((DataLoader)paramObject);
    } else {
      if (17 != paramInt)
        return false; 
      setCallback((LoadMoreListener)paramObject);
    } 
    return true;
  }
  
  @Override
  public void setCartModel(MineViewModel paramMineViewModel) {
    this.mCartModel = paramMineViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  @Override
  public void setEventHandler(DataLoader paramDataLoader) {
    // This setter only stores the handler: it sets no dirty bit and requests no rebind, and
    // executeBindings passes null as the loader instead of reading this field.
    this.mEventHandler = paramDataLoader;
  }
  
  @Override
  public void setCallback(LoadMoreListener paramLoadMoreListener) {
    this.mCallback = paramLoadMoreListener;
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    MineViewModel cartModel = this.mCartModel;
    LoadMoreListener callback = this.mCallback;
    // Example: after only setCallback the flags are 0x4. 0x4 & 0x9 is zero, so the refresh state
    // is left alone, while 0x4 & 0xC is nonzero, so setupPullRefresh runs again.
    long l = dirtyFlags & 0xCL;
    if ((0x9L & dirtyFlags) != 0L)
      PageBindingKt.bindRefreshState(this.recyclerView, cartModel);
    if (l != 0L)
      PageBindingKt.setupPullRefresh(this.recyclerView, (HeaderFooterAdapter)null, (DataLoader)null, callback, false);
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
