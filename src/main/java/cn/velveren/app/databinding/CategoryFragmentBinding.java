/*
 * Declares the view handles and two bound variables for the category fragment layout, for a
 * generated subclass to fill. The constructor stores sixteen views and one ViewStubProxy. The
 * proxy is needed because the empty view is a ViewStub that becomes a real layout only when
 * inflated. The protected fields are written by the subclass setters and have no getters here.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.category.tabviews.ScrollIndicatorView;
import cn.velveren.app.category.viewmodel.CategoryApi;
import cn.velveren.app.category.views.CategoryTitleBar;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.cycleview.CycleImageViewPager;

import com.google.android.material.appbar.AppBarLayout;

public abstract class CategoryFragmentBinding extends ViewDataBinding {
    public final ImageView imageBackground;
    public final CycleImageViewPager cycleImageViewPager;
    public final View filterBottomSpace;
    public final RecyclerView filterRecyclerView;
    public final LoadingView categoryLoadingView;
    /**
     * Until the stub is inflated the proxy holds no binding, so callers must check getBinding for
     * null.
     */
    public final ViewStubProxy emptyViewStub;
    public final LoadingView secondLoadingView;
    public final ScrollIndicatorView secondTitleIndicator;
    public final View stateTempView;
    public final LinearLayout filterView;
    public final CategoryTitleBar titleBar;
    public final FrameLayout bannerLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final AppBarLayout appBarLayout;
    public final RecyclerView firstCategoryRecyclerView;
    public final RecyclerView secondRecyclerView;
    public final View dividerLine;

    /**
     * Feeds the retry action of the second loading view in the subclass.
     */
    protected DataLoader mSecondaryData;

    /**
     * Supplies the visibility LiveData for the background image and the loading state of both
     * loading views.
     */
    protected CategoryApi mCategoryItem;

    /**
     * Views arrive resolved. The local field count is how many observable values the subclass may
     * register; the shown subclass passes 1.
     */
    protected CategoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageBackground, CycleImageViewPager cycleImageViewPager,
            View filterBottomSpace, RecyclerView filterRecyclerView,
            LoadingView categoryLoadingView, ViewStubProxy emptyViewStub,
            LoadingView secondLoadingView, ScrollIndicatorView secondTitleIndicator,
            View stateTempView, LinearLayout filterView, CategoryTitleBar titleBar,
            FrameLayout bannerLayout, CoordinatorLayout coordinatorLayout,
            AppBarLayout appBarLayout, RecyclerView firstCategoryRecyclerView,
            RecyclerView secondRecyclerView, View dividerLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBackground = imageBackground;
        this.cycleImageViewPager = cycleImageViewPager;
        this.filterBottomSpace = filterBottomSpace;
        this.filterRecyclerView = filterRecyclerView;
        this.categoryLoadingView = categoryLoadingView;
        this.emptyViewStub = emptyViewStub;
        this.secondLoadingView = secondLoadingView;
        this.secondTitleIndicator = secondTitleIndicator;
        this.stateTempView = stateTempView;
        this.filterView = filterView;
        this.titleBar = titleBar;
        this.bannerLayout = bannerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.firstCategoryRecyclerView = firstCategoryRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.dividerLine = dividerLine;
    }

    /**
     * Implementations store the value, set a dirty bit and request a rebind.
     */
    public abstract void setSecondaryData(DataLoader secondaryData);

    public abstract void setCategoryItem(CategoryApi categoryItem);
}
