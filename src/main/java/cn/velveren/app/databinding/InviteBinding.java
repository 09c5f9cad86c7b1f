/*
 * Base type for the invite screen binding, holding final references to the description texts,
 * poster image, loading view, share button and title bar, plus the members view model that the
 * subclass binds into the loading view.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InviteBinding extends ViewDataBinding {

    public final android.widget.TextView descOneView;
    public final android.widget.TextView descTwoView;
    public final android.widget.ImageView posterView;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final android.widget.LinearLayout shareButton;
    public final cn.velveren.app.view.TitleBar titleBar;
    /**
     * Protected so the subclass setter can assign it; it is read back through getInviteViewModel
     * and stays null until set.
     */
    protected cn.velveren.app.members.viewmodel.MembersViewModel inviteViewModel;

    protected InviteBinding(Object bindingComponent, View view, int localFieldCount
        , android.widget.TextView descOneView
        , android.widget.TextView descTwoView
        , android.widget.ImageView posterView
        , cn.velveren.app.view.LoadingView loadingView
        , android.widget.LinearLayout shareButton
        , cn.velveren.app.view.TitleBar titleBar
    ) {
        super(bindingComponent, view, localFieldCount);
        this.descOneView = descOneView;
        this.descTwoView = descTwoView;
        this.posterView = posterView;
        this.loadingView = loadingView;
        this.shareButton = shareButton;
        this.titleBar = titleBar;
    }
    /**
     * Abstract, so the subclass supplies how a new model is stored and applied to the views.
     */
    public abstract void setInviteViewModel(cn.velveren.app.members.viewmodel.MembersViewModel inviteViewModel);

    public cn.velveren.app.members.viewmodel.MembersViewModel getInviteViewModel() {
        return inviteViewModel;
    }
}
