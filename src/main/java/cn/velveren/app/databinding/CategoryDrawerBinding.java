/*
 * Declares the view handles and bound variables for the category drawer layout, for a generated
 * subclass to fill. The constructor only stores the thirteen views it is given. The three
 * protected fields are written by the subclass's setters and read back by the getters, which
 * return whatever was last set, or null before any set.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.velveren.app.category.viewmodel.CategoryApi;
import cn.velveren.app.category.views.CategoryGoodsTypeView;
import cn.velveren.app.category.views.CategoryTitleBar;
import cn.velveren.app.category.views.GoodsFilterToolsView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class CategoryDrawerBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final Button confirmButton;
    public final Button resetButton;
    public final CategoryGoodsTypeView goodsTypeView;
    public final LoadingView loadingView;
    public final LoadingView loadingWrapper;
    public final CategoryPullRecycleView recyclerView;
    public final CoordinatorLayout secondRootView;
    public final CategoryTitleBar titleBar;
    public final LinearLayout toolsLayout;
    public final GoodsFilterToolsView filterToolsView;
    public final LinearLayout buttonsLayout;
    public final AppBarLayout appBarLayout;

    /**
     * Set by setSecondaryData. The subclass's executeBindings uses it for the retry action and for
     * pull-refresh setup.
     */
    protected DataLoader mSecondaryData;

    /**
     * Drives the loading view state and the recycler's refresh state in the subclass.
     */
    protected CategoryApi mCategoryItem;

    /**
     * Passed to pull-refresh setup together with the secondary data.
     */
    protected LoadMoreListener mFilterData;

    /**
     * Views arrive already resolved. The local field count tells the base class how many
     * observable values the subclass may register.
     */
    protected CategoryDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DrawerLayout drawerLayout, Button confirmButton, Button resetButton,
            CategoryGoodsTypeView goodsTypeView, LoadingView loadingView, LoadingView loadingWrapper,
            CategoryPullRecycleView recyclerView, CoordinatorLayout secondRootView,
            CategoryTitleBar titleBar, LinearLayout toolsLayout,
            GoodsFilterToolsView filterToolsView, LinearLayout buttonsLayout,
            AppBarLayout appBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.confirmButton = confirmButton;
        this.resetButton = resetButton;
        this.goodsTypeView = goodsTypeView;
        this.loadingView = loadingView;
        this.loadingWrapper = loadingWrapper;
        this.recyclerView = recyclerView;
        this.secondRootView = secondRootView;
        this.titleBar = titleBar;
        this.toolsLayout = toolsLayout;
        this.filterToolsView = filterToolsView;
        this.buttonsLayout = buttonsLayout;
        this.appBarLayout = appBarLayout;
    }

    /**
     * Implementations store the value, set a dirty bit and request a rebind rather than update
     * views at once.
     */
    public abstract void setSecondaryData(DataLoader secondaryData);

    public abstract void setCategoryItem(CategoryApi categoryItem);

    public abstract void setFilterData(LoadMoreListener filterData);

    /**
     * Returns the stored reference as is, without triggering any binding.
     */
    public DataLoader getSecondaryData() {
        return mSecondaryData;
    }

    public CategoryApi getCategoryItem() {
        return mCategoryItem;
    }

    public LoadMoreListener getFilterData() {
        return mFilterData;
    }
}
