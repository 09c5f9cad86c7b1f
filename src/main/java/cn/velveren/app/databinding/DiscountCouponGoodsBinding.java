/*
 * Binds the discount coupon goods page, a drawer layout with a pull-to-refresh list and a loading
 * view. It takes three variables: a DiscountViewModel, a DataLoader item handler and a
 * LoadMoreListener refresh handler. Each setter stores its value in the inherited field, sets its
 * own dirty bit (1, 2 or 4) and requests a rebind. executeBindings takes and clears the bits and
 * runs again only the PageBindingKt calls whose inputs changed; bit 8 from invalidateAll runs them
 * all. No observable fields are registered.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.velveren.app.R;
import cn.velveren.app.cart.views.CartCouponConditionView;
import cn.velveren.app.category.views.GoodsFilterToolsView;
import cn.velveren.app.discount.search.DiscountSearchAssociatedView;
import cn.velveren.app.discount.search.DiscountSearchView;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;

public class DiscountCouponGoodsBinding extends DiscountSearchBinding {
  private static final IncludedLayouts includes = null;
  
  private static final SparseIntArray viewsWithIds;
  
  /**
   * Bits: 1 view model, 2 item handler, 4 refresh handler, 8 rebind everything. All bits stay set
   * until the constructor's invalidateAll makes the value 8.
   */
  private long dirtyFlags = -1L;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    // Slots 0 to 3 (drawer, list, loading view and sort container) are found by layout tag; these
    // ids fill slots 4 to 12 of the 13-entry array.
    sparseIntArray.put(R.id.goods_cl, 4);
    viewsWithIds.put(R.id.searchView, 5);
    viewsWithIds.put(R.id.discount_coupon_goods_filter_tools, 6);
    viewsWithIds.put(R.id.llList, 7);
    viewsWithIds.put(R.id.coupon_condition_view, 8);
    viewsWithIds.put(R.id.lrvAssociated, 9);
    viewsWithIds.put(R.id.layout_buttons, 10);
    viewsWithIds.put(R.id.btnReset, 11);
    viewsWithIds.put(R.id.btnMakeSure, 12);
  }
  
  public DiscountCouponGoodsBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 13, includes, viewsWithIds));
  }
  
  private DiscountCouponGoodsBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot 0, the layout root, is the DrawerLayout.
    super(paramDataBindingComponent, paramView, 0, (Button)paramArrayOfObject[12], (Button)paramArrayOfObject[11], (CartCouponConditionView)paramArrayOfObject[8], (DrawerLayout)paramArrayOfObject[0], (GoodsFilterToolsView)paramArrayOfObject[6], (PullToRefreshRecyclerView)paramArrayOfObject[1], (LinearLayout)paramArrayOfObject[7], (DiscountSearchAssociatedView)paramArrayOfObject[9], (LoadingView)paramArrayOfObject[2], (DiscountSearchView)paramArrayOfObject[5], (LinearLayout)paramArrayOfObject[3], (ConstraintLayout)paramArrayOfObject[4], (LinearLayout)paramArrayOfObject[10]);
    // These four are the tagged views; their tags are cleared once the views are located.
    this.drawerLayout.setTag(null);
    this.pullToRefreshList.setTag(null);
    this.loadingView.setTag(null);
    this.sortContainer.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 8L;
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
    // 26 is the view model, 20 the item handler and 17 the refresh handler; any other id returns
    // false and sets nothing.
    if (26 == paramInt) {
      setViewModel((DiscountViewModel)paramObject);
    } else if (20 == paramInt) {
      setItemHandler((DataLoader)paramObject);
    } else {
      if (17 != paramInt)
        return false; 
      setRefreshHandler((LoadMoreListener)paramObject);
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
  
  @Override
  public void setItemHandler(DataLoader paramDataLoader) {
    this.itemHandler = paramDataLoader;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  
  @Override
  public void setRefreshHandler(LoadMoreListener paramLoadMoreListener) {
    this.refreshHandler = paramLoadMoreListener;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    // All three are read once after the clear, so each call gets the values current at this pass
    // even when only one bit was set.
    DiscountViewModel discountViewModel = this.viewModel;
    DataLoader dataLoader = this.itemHandler;
    LoadMoreListener loadMoreListener = this.refreshHandler;
    // each mask is a variable's dirty bit together with the invalidate-all bit (8)
    long l1 = 0xAL & l;
    long l2 = l & 0xCL;
    // A new view model (bit 1) rebinds both the list's refresh state and the loading view's state.
    if ((0x9L & l) != 0L) {
      PageBindingKt.bindRefreshState(this.pullToRefreshList, discountViewModel);
      PageBindingKt.bindLoadingState(this.loadingView, discountViewModel);
    } 
    // Only the refresh handler is passed here; the adapter and loader arguments are null and the
    // flag is false. For example, dirty bits equal to 4 alone run only this call.
    if (l2 != 0L)
      PageBindingKt.setupPullRefresh(this.pullToRefreshList, (HeaderFooterAdapter)null, (DataLoader)null, loadMoreListener, false); 
    // Bit 2 or 8 passes the item handler to the loading view's retry binding.
    if (l1 != 0L)
      PageBindingKt.bindRetry(this.loadingView, dataLoader); 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
