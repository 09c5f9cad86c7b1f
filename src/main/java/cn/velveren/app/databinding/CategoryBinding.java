/*
 * Abstract data binding for a category goods list layout. It exposes the divider, empty view,
 * filter tool bar, pull-to-refresh list and loading view as final fields, and keeps three bound
 * variables that a subclass stores and turns into view updates. Each view is handed in once
 * through the constructor and is never reassigned.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.category.views.GoodsFilterToolsView;
import cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel;
import cn.velveren.app.search.widget.SearchGoodsEmptyView;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView;

public abstract class CategoryBinding extends ViewDataBinding {

  public final View divider;

  public final SearchGoodsEmptyView emptyView;

  public final GoodsFilterToolsView filterToolsView;

  public final CategoryPullRecycleView categoryRecyclerView;

  public final LoadingView loadingView;

  protected SearchGoodsResultViewModel mSearchData;

  /**
   * This field has no abstract setter here; it is written only by setFilterData in
   * CategoryBindingImpl.
   */
  protected SingleTypeAdapter mFilterData;

  protected LoadMoreListener mListData;

  /**
   * The first three arguments go straight to ViewDataBinding, and the views must already be the
   * inflated views of this layout.
   */
  protected CategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, SearchGoodsEmptyView emptyView, GoodsFilterToolsView filterToolsView,
      CategoryPullRecycleView categoryRecyclerView, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.emptyView = emptyView;
    this.filterToolsView = filterToolsView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.loadingView = loadingView;
  }

  public abstract void setSearchData(SearchGoodsResultViewModel searchData);

  public abstract void setListData(LoadMoreListener listData);
}
