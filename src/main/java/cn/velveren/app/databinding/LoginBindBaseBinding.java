/*
 * Holds final references to every view of a login layout: two EditText inputs, text and image
 * views, two plain separator views, three guidelines and a loading view. It also holds the
 * LoginViewModel slot, which the subclass fills through setLoginViewModel and which
 * getLoginViewModel reads back. The class itself binds nothing.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.view.LoadingView;

public abstract class LoginBindBaseBinding extends ViewDataBinding {

    protected LoginViewModel mLoginViewModel;

    public final ImageView loginBindBack;
    public final TextView loginBindCode;
    public final TextView loginBindCodeError;
    public final ImageView loginBindDeleteCode;
    public final ImageView loginBindDeletePhone;
    public final EditText loginBindEtCode;
    public final EditText loginBindEtPhone;
    public final TextView loginBindPhone;
    public final TextView loginBindPhoneError;
    public final LinearLayout loginBindSmsCode;
    public final TextView loginBindTvGetSmsCode;
    public final TextView loginConfirm;
    /**
     * The three Guideline fields are invisible ConstraintLayout positioning helpers, kept here
     * only as references.
     */
    public final androidx.constraintlayout.widget.Guideline loginLine1;
    public final androidx.constraintlayout.widget.Guideline loginLine2;
    public final androidx.constraintlayout.widget.Guideline loginLine3;
    /**
     * loginLinePhone and loginLineSms are typed as plain View, so any view class placed in the
     * layout fits them.
     */
    public final View loginLinePhone;
    public final View loginLineSms;
    public final LoadingView loginLoading;

    /**
     * The arguments are positional and many share a type: six TextViews, three ImageViews, three
     * Guidelines, two EditTexts and two plain Views. Swapping two arguments of the same type
     * compiles but wires the wrong field.
     */
    protected LoginBindBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView loginBindBack, TextView loginBindCode, TextView loginBindCodeError,
        ImageView loginBindDeleteCode, ImageView loginBindDeletePhone, EditText loginBindEtCode,
        EditText loginBindEtPhone, TextView loginBindPhone, TextView loginBindPhoneError,
        LinearLayout loginBindSmsCode, TextView loginBindTvGetSmsCode, TextView loginConfirm,
        androidx.constraintlayout.widget.Guideline loginLine1,
        androidx.constraintlayout.widget.Guideline loginLine2,
        androidx.constraintlayout.widget.Guideline loginLine3, View loginLinePhone,
        View loginLineSms, LoadingView loginLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginBindBack = loginBindBack;
        this.loginBindCode = loginBindCode;
        this.loginBindCodeError = loginBindCodeError;
        this.loginBindDeleteCode = loginBindDeleteCode;
        this.loginBindDeletePhone = loginBindDeletePhone;
        this.loginBindEtCode = loginBindEtCode;
        this.loginBindEtPhone = loginBindEtPhone;
        this.loginBindPhone = loginBindPhone;
        this.loginBindPhoneError = loginBindPhoneError;
        this.loginBindSmsCode = loginBindSmsCode;
        this.loginBindTvGetSmsCode = loginBindTvGetSmsCode;
        this.loginConfirm = loginConfirm;
        this.loginLine1 = loginLine1;
        this.loginLine2 = loginLine2;
        this.loginLine3 = loginLine3;
        this.loginLinePhone = loginLinePhone;
        this.loginLineSms = loginLineSms;
        this.loginLoading = loginLoading;
    }

    public abstract void setLoginViewModel(LoginViewModel loginViewModel);

    /**
     * Returns whatever the last setLoginViewModel call stored, or null before the first call.
     */
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }
}
