/*
 * Abstract binding for a layout with a pull-to-refresh list and a loading view. It holds a search
 * result view model and a load-more listener, which a subclass stores through the two abstract
 * setters and then binds.
 */
package cn.velveren.app.databinding;

import android.view.View;

public abstract class SearchGoodsEmptyViewBinding extends androidx.databinding.ViewDataBinding {

  public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;

  public final cn.velveren.app.view.LoadingView loadingView;

  protected cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel mSearchData;

  protected cn.velveren.app.utils.binding.LoadMoreListener mListData;

  /**
   * The two views are stored once and never reassigned, and both bound variables stay null until
   * their setters run.
   */
  protected SearchGoodsEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView,
      cn.velveren.app.view.LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  public abstract void setSearchData(cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel searchData);

  public abstract void setListData(cn.velveren.app.utils.binding.LoadMoreListener listData);
}
