/*
 * Abstract binding for a discount list layout that holds a pull-to-refresh list and a title bar.
 * It also carries three bound variables, which are read through plain getters and written only
 * through abstract setters that a subclass supplies.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class DiscountListBinding extends ViewDataBinding {

  public final PullToRefreshRecyclerView recyclerView;

  public final TitleBar titleBar;

  /**
   * Each of these fields stays null until its setter runs in a subclass. The getters below return
   * the stored references as they are.
   */
  protected DataLoader skuData;

  protected DiscountViewModel discountData;

  protected LoadMoreListener listData;

  protected DiscountListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PullToRefreshRecyclerView recyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  public DataLoader getSkuData() { return skuData; }

  public DiscountViewModel getDiscountData() { return discountData; }

  public LoadMoreListener getListData() { return listData; }

  public abstract void setSkuData(DataLoader skuData);

  public abstract void setDiscountData(DiscountViewModel discountData);

  public abstract void setListData(LoadMoreListener listData);
}
