/*
 * Holds final references to the views of the login layout, together with the bound LoginViewModel.
 * The views include the account, password and code sections, the title bar, logo, divider, loading
 * view and a set of text views. A subclass supplies every view through the protected constructor
 * and implements setViewModel. getViewModel returns whatever that setter last stored in
 * mViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class LoginBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final TextView tvAccount;
    public final TextView tvPassword;
    public final ConstraintLayout layoutAccount;
    public final TextView tvForgot;
    public final ConstraintLayout layoutPassword;
    public final TextView tvRegister;
    public final TextView tvAgreement;
    public final LoadingView loadingView;
    public final ConstraintLayout layoutLogin;
    public final TextView tvCode;
    public final TextView tvHint;
    public final TextView tvSubmit;
    public final ConstraintLayout layoutCode;
    public final TextView tvError;
    public final TitleBar titleBar;
    public final ImageView logoImage;
    public final View divider;
    public final TextView tvAction;
    /**
     * Null until the subclass's setViewModel assigns it; getViewModel returns it without any check
     * or default.
     */
    protected LoginViewModel mViewModel;

    /**
     * Arguments are copied into the fields one to one, in declared order. Callers pass views
     * positionally, so reordering two parameters of the same type, for example tvTitle and
     * tvAccount, would still compile but attach both fields to the wrong views. Keep the field
     * list, the parameter list and the caller's argument list in the same order when adding a
     * view.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvTitle, TextView tvAccount, TextView tvPassword, ConstraintLayout layoutAccount,
            TextView tvForgot, ConstraintLayout layoutPassword, TextView tvRegister,
            TextView tvAgreement, LoadingView loadingView, ConstraintLayout layoutLogin,
            TextView tvCode, TextView tvHint, TextView tvSubmit, ConstraintLayout layoutCode,
            TextView tvError, TitleBar titleBar, ImageView logoImage, View divider, TextView tvAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.tvAccount = tvAccount;
        this.tvPassword = tvPassword;
        this.layoutAccount = layoutAccount;
        this.tvForgot = tvForgot;
        this.layoutPassword = layoutPassword;
        this.tvRegister = tvRegister;
        this.tvAgreement = tvAgreement;
        this.loadingView = loadingView;
        this.layoutLogin = layoutLogin;
        this.tvCode = tvCode;
        this.tvHint = tvHint;
        this.tvSubmit = tvSubmit;
        this.layoutCode = layoutCode;
        this.tvError = tvError;
        this.titleBar = titleBar;
        this.logoImage = logoImage;
        this.divider = divider;
        this.tvAction = tvAction;
    }

    /**
     * The subclass implements this. The getter below only sees the model if that implementation
     * assigns mViewModel.
     */
    public abstract void setViewModel(LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        return mViewModel;
    }
}
