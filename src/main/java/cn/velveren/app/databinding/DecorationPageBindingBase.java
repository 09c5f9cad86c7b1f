/*
 * Holds the views of a decoration page as public final fields, plus one DataLoader variable. A
 * concrete binding passes the views in and implements setItemPresenter() to store and bind the
 * loader.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.category.views.CategoryTitleBar;
import cn.velveren.app.decoration.view.DcAnchorSettingView;
import cn.velveren.app.home.views.DecorationPullToRefreshLayout;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

import com.google.android.material.tabs.TabLayout;

public abstract class DecorationPageBindingBase extends ViewDataBinding {
    public final DcAnchorSettingView anchorSettingView;
    public final LoadingView loadingView;
    public final DecorationPullToRefreshLayout refreshLayout;
    public final View contentView;
    public final Guideline guideline;
    public final TabLayout tabLayout;
    public final CategoryTitleBar titleBar;
    /**
     * Not set by the constructor. It stays null until a subclass's setItemPresenter() stores a
     * value.
     */
    protected DataLoader itemPresenter;

    protected DecorationPageBindingBase(Object bindingComponent, View view, int localFieldCount,
                                        DcAnchorSettingView anchorSettingView, LoadingView loadingView,
                                        DecorationPullToRefreshLayout refreshLayout, View contentView,
                                        TabLayout tabLayout, CategoryTitleBar titleBar, Guideline guideline) {
        // guideline is the last constructor parameter although its field is declared before
        // tabLayout, so callers must follow parameter order, not field order.
        super(bindingComponent, view, localFieldCount);
        this.anchorSettingView = anchorSettingView;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
        this.contentView = contentView;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.guideline = guideline;
    }

    /**
     * Implementations are expected to store the loader in itemPresenter; null is accepted by the
     * annotation.
     */
    public abstract void setItemPresenter(@Nullable DataLoader itemPresenter);
}
