/*
 * Declares the view references and variables of a search screen layout and leaves the variable
 * setters to a subclass. The constructor stores each view it receives in a public final field, so
 * callers reach the drawer, filter tools, sort and footer containers, list, loading view and
 * buttons directly. The protected view model, refresh handler and item handler fields hold
 * whatever the subclass setters assign.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.velveren.app.cart.views.CartCouponConditionView;
import cn.velveren.app.category.views.GoodsFilterToolsView;
import cn.velveren.app.discount.search.DiscountSearchAssociatedView;
import cn.velveren.app.discount.search.DiscountSearchView;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class DiscountSearchBinding extends ViewDataBinding {
  public final Button applyButton;

  public final Button cancelButton;

  public final CartCouponConditionView couponCondition;

  public final DrawerLayout drawerLayout;

  public final GoodsFilterToolsView goodsFilterTools;

  public final PullToRefreshRecyclerView pullToRefreshList;

  public final LinearLayout filterContainer;

  public final DiscountSearchAssociatedView searchAssociated;

  public final LoadingView loadingView;

  public final DiscountSearchView searchView;

  public final LinearLayout sortContainer;

  public final ConstraintLayout contentLayout;

  public final LinearLayout footerContainer;

  /**
   * Null until assigned; nothing in this class writes it, so a subclass setter must store the
   * value for bindings to see it.
   */
  protected DiscountViewModel viewModel;

  /**
   * The refresh handler is typed as a LoadMoreListener and the item handler as a DataLoader; the
   * abstract setters below take the same types.
   */
  protected LoadMoreListener refreshHandler;

  protected DataLoader itemHandler;

  protected DiscountSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button applyButton, Button cancelButton, CartCouponConditionView couponCondition,
      DrawerLayout drawerLayout, GoodsFilterToolsView goodsFilterTools,
      PullToRefreshRecyclerView pullToRefreshList, LinearLayout filterContainer,
      DiscountSearchAssociatedView searchAssociated, LoadingView loadingView,
      DiscountSearchView searchView, LinearLayout sortContainer,
      ConstraintLayout contentLayout, LinearLayout footerContainer) {
    // The local field count tells the base class how many observable inputs the subclass will
    // register listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
    this.couponCondition = couponCondition;
    this.drawerLayout = drawerLayout;
    this.goodsFilterTools = goodsFilterTools;
    this.pullToRefreshList = pullToRefreshList;
    this.filterContainer = filterContainer;
    this.searchAssociated = searchAssociated;
    this.loadingView = loadingView;
    this.searchView = searchView;
    this.sortContainer = sortContainer;
    this.contentLayout = contentLayout;
    this.footerContainer = footerContainer;
  }

  public abstract void setViewModel(DiscountViewModel viewModel);

  public abstract void setRefreshHandler(LoadMoreListener refreshHandler);

  public abstract void setItemHandler(DataLoader itemHandler);
}
