/*
 * Holds final references to the views of the goods search results page, plus the bound
 * SearchViewModel. The views are the DrawerLayout root, a LateralScreeningView, the goods
 * container and show view, a pull-to-refresh recycler, a second RecyclerView, the loading view and
 * the SearchTitle. SearchGoodsBindingImpl fills every field through the protected constructor and
 * implements setViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.search.widget.LateralScreeningView;
import cn.velveren.app.search.widget.SearchGoodsShowView;
import cn.velveren.app.search.widget.SearchTitle;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class SearchGoodsBinding extends ViewDataBinding {
    /**
     * This is the layout root itself. SearchGoodsBindingImpl passes bindings[0] here, so it is the
     * same view as the root handed to the binding.
     */
    public final DrawerLayout drawerLayout;
    public final LateralScreeningView lateralScreening;
    public final ConstraintLayout goodsParent;
    public final SearchGoodsShowView goodsShow;
    public final PullToRefreshRecyclerView refreshRecycler;
    public final LoadingView loadingView;
    public final RecyclerView recycler;
    public final SearchTitle searchTitle;
    /**
     * Written by SearchGoodsBindingImpl.setViewModel and read in its executeBindings; it is null
     * until a model has been set.
     */
    protected SearchViewModel mViewModel;

    /**
     * Fields take their arguments in this order. The caller passes slots positionally, so
     * refreshRecycler and recycler, and every other pair, must keep their positions in both
     * places.
     */
    protected SearchGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DrawerLayout drawerLayout, LateralScreeningView lateralScreening,
            ConstraintLayout goodsParent, SearchGoodsShowView goodsShow,
            PullToRefreshRecyclerView refreshRecycler, LoadingView loadingView, RecyclerView recycler,
            SearchTitle searchTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.lateralScreening = lateralScreening;
        this.goodsParent = goodsParent;
        this.goodsShow = goodsShow;
        this.refreshRecycler = refreshRecycler;
        this.loadingView = loadingView;
        this.recycler = recycler;
        this.searchTitle = searchTitle;
    }

    public abstract void setViewModel(SearchViewModel viewModel);
}
