/*
 * Binds the applicable-stores page to a DiscountViewModel and a DataLoader callback, both of which
 * feed its private loading view. Each setter stores the value, sets its dirty bit (1 for the
 * model, 2 for the callback) and requests a rebind. executeBindings takes and clears the bits and
 * runs again only the affected PageBindingKt call; bit 4 from invalidateAll runs both. No
 * observable fields are registered.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class DiscountCouponStoresBinding extends DiscountCouponStoresBaseBinding {
  private static final IncludedLayouts includes = null;
  
  private static final SparseIntArray viewsWithIds;
  
  /**
   * Kept in this class, not in the base class, and filled from slot 1 of the mapped array.
   */
  private final LoadingView loadingView;
  
  /**
   * Bits: 1 view model, 2 callback, 4 rebind everything. All bits stay set until the constructor's
   * invalidateAll makes the value 4.
   */
  private long dirtyFlags = -1L;
  
  private final ConstraintLayout storeListContainer;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    // Slots 0 and 1 come from layout tags; these ids fill slots 2 to 4 of the 5-entry array.
    sparseIntArray.put(R.id.dicount_coupon_store_title, 2);
    viewsWithIds.put(R.id.discount_coupon_address_line, 3);
    viewsWithIds.put(R.id.discount_coupon_rv_apply_store, 4);
  }
  
  public DiscountCouponStoresBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 5, includes, viewsWithIds));
  }
  
  private DiscountCouponStoresBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (TitleBar)paramArrayOfObject[2], (View)paramArrayOfObject[3], (TextView)paramArrayOfObject[4]);
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.storeListContainer = constraintLayout;
    constraintLayout.setTag(null);
    LoadingView loadingView = (LoadingView)paramArrayOfObject[1];
    this.loadingView = loadingView;
    loadingView.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      boolean bool;
      if (this.dirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      } 
      return bool;
    } 
  }
  
  @Override
  public boolean setVariable(int paramInt, Object paramObject) {
    // 26 is the view model and 20 the callback; other ids return false.
    if (26 == paramInt) {
      setViewModel((DiscountViewModel)paramObject);
    } else {
      if (20 != paramInt)
        return false; 
      setLoadingCallback((DataLoader)paramObject);
    } 
    return true;
  }
  
  @Override
  public void setViewModel(DiscountViewModel paramDiscountViewModel) {
    this.viewModel = paramDiscountViewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  public void setLoadingCallback(DataLoader paramDataLoader) {
    this.callback = paramDataLoader;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long l1;
    synchronized (this) {
      l1 = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    DiscountViewModel discountViewModel = this.viewModel;
    DataLoader dataLoader = this.callback;
    // each mask is a variable's dirty bit together with the invalidate-all bit (4)
    long l2 = 0x5L & l1;
    // For example, after setLoadingCallback alone the bits equal 2, so only the retry binding runs
    // again and the loading state is left as it is.
    if ((l1 & 0x6L) != 0L)
      PageBindingKt.bindRetry(this.loadingView, dataLoader); 
    if (l2 != 0L)
      PageBindingKt.bindLoadingState(this.loadingView, discountViewModel); 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
