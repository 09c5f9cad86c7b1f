/*
 * Base type for the members screen binding, holding final references to its divider, title,
 * subtitle and action texts, loading view, icon, button row and title bar, plus the members view
 * model a subclass binds.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MembersBinding extends ViewDataBinding {

    public final android.view.View dividerView;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView actionView;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout buttonsLayout;
    public final cn.velveren.app.view.TitleBar titleBar;
    /**
     * Protected for the subclass setter to assign; this type declares no getter for it.
     */
    protected cn.velveren.app.members.viewmodel.MembersViewModel membersViewModel;

    protected MembersBinding(Object bindingComponent, View view, int localFieldCount
        , android.view.View dividerView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView actionView
        , cn.velveren.app.view.LoadingView loadingView
        , android.widget.ImageView iconView
        , android.widget.LinearLayout buttonsLayout
        , cn.velveren.app.view.TitleBar titleBar
    ) {
        super(bindingComponent, view, localFieldCount);
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
        this.loadingView = loadingView;
        this.iconView = iconView;
        this.buttonsLayout = buttonsLayout;
        this.titleBar = titleBar;
    }
    /**
     * Abstract, so each subclass supplies how the model is stored and applied to the views.
     */
    public abstract void setMembersViewModel(cn.velveren.app.members.viewmodel.MembersViewModel membersViewModel);
}
