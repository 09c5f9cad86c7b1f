/*
 * Declares the login screen's abstract binding: twenty-five public view fields, each set once from
 * the constructor, and a protected view model field that a subclass's setViewModel writes and
 * getViewModel reads. The constructor only hands its parameters on. It passes the three framework
 * arguments to ViewDataBinding, then copies each view into the field of the same name. Views reach
 * it by position, so a subclass must pass them in exactly the parameter order shown.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Base binding of activity_login (LoginActivity): the views LoginBindingImpl maps, in its order, and the view model.
 */
public abstract class LoginActivityBinding extends ViewDataBinding {
    public final ImageView imageWx;
    public final TextView loginAgreement;
    public final ImageView loginBindDeletePhone;
    public final TextView loginBuyMembers;
    public final TextView loginCodeError;
    public final ImageView loginDeleteCode;
    public final EditText loginEtCode;
    public final EditText loginEtPhone;
    public final ImageView loginImAgreement;
    public final FrameLayout loginImAgreementClick;
    public final Guideline loginLine1;
    public final Guideline loginLine2;
    public final Guideline loginLine3;
    /**
     * loginLinePhone and loginLineSms are typed only as View, so code that needs a narrower type
     * must cast them.
     */
    public final View loginLinePhone;
    public final View loginLineSms;
    public final LinearLayout loginLlAgreement;
    public final LinearLayout loginLlSmsCode;
    public final LoadingView loadingView;
    public final TextView loginTvCode;
    public final TextView loginTvGetSmsCode;
    public final TextView loginTvLogin;
    public final TextView loginTvPhone;
    public final TextView loginTvPhoneError;
    public final TextView loginTvWx;
    public final TitleBar membersTitle;
    /**
     * Null until something assigns it. getViewModel returns it unchanged.
     */
    protected LoginViewModel viewModel;

    /**
     * Arguments are matched by position, not by name. Several neighbours share a type, such as
     * loginEtCode and loginEtPhone as EditText, or the three Guideline lines. Swapping two of them
     * in a caller still compiles and wires each field to the other view.
     */
    protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageWx,
            TextView loginAgreement,
            ImageView loginBindDeletePhone,
            TextView loginBuyMembers,
            TextView loginCodeError,
            ImageView loginDeleteCode,
            EditText loginEtCode,
            EditText loginEtPhone,
            ImageView loginImAgreement,
            FrameLayout loginImAgreementClick,
            Guideline loginLine1,
            Guideline loginLine2,
            Guideline loginLine3,
            View loginLinePhone,
            View loginLineSms,
            LinearLayout loginLlAgreement,
            LinearLayout loginLlSmsCode,
            LoadingView loadingView,
            TextView loginTvCode,
            TextView loginTvGetSmsCode,
            TextView loginTvLogin,
            TextView loginTvPhone,
            TextView loginTvPhoneError,
            TextView loginTvWx,
            TitleBar membersTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageWx = imageWx;
        this.loginAgreement = loginAgreement;
        this.loginBindDeletePhone = loginBindDeletePhone;
        this.loginBuyMembers = loginBuyMembers;
        this.loginCodeError = loginCodeError;
        this.loginDeleteCode = loginDeleteCode;
        this.loginEtCode = loginEtCode;
        this.loginEtPhone = loginEtPhone;
        this.loginImAgreement = loginImAgreement;
        this.loginImAgreementClick = loginImAgreementClick;
        this.loginLine1 = loginLine1;
        this.loginLine2 = loginLine2;
        this.loginLine3 = loginLine3;
        this.loginLinePhone = loginLinePhone;
        this.loginLineSms = loginLineSms;
        this.loginLlAgreement = loginLlAgreement;
        this.loginLlSmsCode = loginLlSmsCode;
        this.loadingView = loadingView;
        this.loginTvCode = loginTvCode;
        this.loginTvGetSmsCode = loginTvGetSmsCode;
        this.loginTvLogin = loginTvLogin;
        this.loginTvPhone = loginTvPhone;
        this.loginTvPhoneError = loginTvPhoneError;
        this.loginTvWx = loginTvWx;
        this.membersTitle = membersTitle;
    }

    /**
     * Returns whatever was last stored, or null if setViewModel has not stored anything yet. It
     * never creates a model.
     */
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    /**
     * getViewModel reads only the viewModel field. An implementation that does not store into that
     * field leaves getViewModel returning the previous model.
     */
    public abstract void setViewModel(LoginViewModel viewModel);
}
