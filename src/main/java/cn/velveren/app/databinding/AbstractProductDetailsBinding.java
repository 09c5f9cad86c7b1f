/*
 * Base binding for the product details screen, exposing the app bar, collapsing toolbar, banner,
 * image, scroll container, loading views and button as public final fields. It also holds two
 * bound variables, a data loader and a product details view model. A concrete subclass maps the
 * layout's views, passes them to the constructor once and implements the two abstract setters that
 * store each variable. The getters return whatever the last setter stored, or null before any set.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.product.comment.ProductDetailsViewModel;
import cn.velveren.app.product.views.ProductDetailsBannersView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class AbstractProductDetailsBinding extends ViewDataBinding {
    @NonNull
    public final QMUIButton QMUIButton;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final NestedScrollView containerSv;
    @NonNull
    public final AppBarLayout detailsAppBarLayout;
    @NonNull
    public final cn.velveren.app.product.views.ProductDetailsBannersView detailsBanner;
    @NonNull
    public final AsyncImageView detailsImageView;
    @NonNull
    public final CollapsingToolbarLayout detailsToolbarLayout;
    @NonNull
    public final LinearLayout discountLl;
    @NonNull
    public final LoadingView ldvView;
    @NonNull
    public final FrameLayout loadingLoadingLayout;
    @NonNull
    public final CoordinatorLayout mainCoordinatorLayout;
    @NonNull
    public final Toolbar titleBarToolbar;

    /**
     * Protected so that a subclass's setBindingData can store it and its bindings can read it; it
     * stays null until that setter runs.
     */
    protected DataLoader bindingData;
    protected ProductDetailsViewModel productDetailsData;
    /**
     * Takes every view already cast to its type, so the argument order must match the subclass's
     * call exactly. Swapping two views of the same type would compile but wire the wrong view.
     */
    protected AbstractProductDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QMUIButton QMUIButton
        , CheckBox checkBox
        , NestedScrollView containerSv
        , AppBarLayout detailsAppBarLayout
        , ProductDetailsBannersView detailsBanner
        , AsyncImageView detailsImageView
        , CollapsingToolbarLayout detailsToolbarLayout
        , LinearLayout discountLl
        , LoadingView ldvView
        , FrameLayout loadingLoadingLayout
        , CoordinatorLayout mainCoordinatorLayout
        , Toolbar titleBarToolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.QMUIButton = QMUIButton;
        this.checkBox = checkBox;
        this.containerSv = containerSv;
        this.detailsAppBarLayout = detailsAppBarLayout;
        this.detailsBanner = detailsBanner;
        this.detailsImageView = detailsImageView;
        this.detailsToolbarLayout = detailsToolbarLayout;
        this.discountLl = discountLl;
        this.ldvView = ldvView;
        this.loadingLoadingLayout = loadingLoadingLayout;
        this.mainCoordinatorLayout = mainCoordinatorLayout;
        this.titleBarToolbar = titleBarToolbar;
    }
    /**
     * Implemented by the subclass, which keeps the value in bindingData for getBindingData to
     * return; the annotation allows null.
     */
    public abstract void setBindingData(@Nullable DataLoader bindingData);

    /**
     * Implemented by the subclass, which keeps the value in productDetailsData for
     * getProductDetailsData to return; null is allowed.
     */
    public abstract void setProductDetailsData(@Nullable ProductDetailsViewModel productDetailsData);

    public DataLoader getBindingData() {
        return bindingData;
    }

    public ProductDetailsViewModel getProductDetailsData() {
        return productDetailsData;
    }
}
