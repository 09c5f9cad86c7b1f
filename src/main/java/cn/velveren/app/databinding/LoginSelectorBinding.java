/*
 * Declares the login selector screen's abstract binding: twenty public view fields, each set once
 * from the constructor, and a protected LoginViewModel that a subclass's setViewModel writes and
 * getViewModel reads. The constructor passes the three framework arguments to ViewDataBinding and
 * then copies each view parameter into the field of the same name. It uses the same view model
 * type as the login screen binding, so a LoginViewModel fits either binding.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Base binding of activity_login_selector (LoginSelectorActivity): the views LoginSelectorBindingImpl maps, in its
 * order, and the view model.
 */
public abstract class LoginSelectorBinding extends ViewDataBinding {
    public final TextView loginChangePhoneNumber;
    /**
     * Both field and parameter order put loadingView second, directly after
     * loginChangePhoneNumber, and a subclass must pass it in that slot.
     */
    public final LoadingView loadingView;
    public final ImageView loginOneClickAgreement;
    public final LinearLayout oneClickLayout;
    public final TextView loginOneClickPolicy;
    public final TextView loginOneClickToLogin;
    public final ImageView loginOneClickWx;
    public final TextView loginPhoneNumber;
    public final TextView loginSelectorBuyMembers;
    public final ImageView loginSelectorLogo;
    public final ConstraintLayout loginSelectorPhone;
    public final ImageView loginSelectorPhoneImage;
    public final TextView loginSelectorPhoneTv;
    public final ImageView loginSelectorSam;
    public final ConstraintLayout loginSelectorWx;
    public final ImageView loginSelectorWxImage;
    public final TextView loginSelectorWxTv;
    public final TextView loginServiceProvider;
    public final LinearLayout selectorLayout;
    public final TitleBar membersTitle;
    /**
     * Null until something assigns it.
     */
    protected LoginViewModel viewModel;

    /**
     * Views arrive by position. Neighbours of the same type can be swapped by a caller without a
     * compile error, which wires each field to the other view. Examples are loginOneClickAgreement
     * and loginOneClickWx as ImageView, or loginSelectorPhone and loginSelectorWx as
     * ConstraintLayout.
     */
    protected LoginSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView loginChangePhoneNumber,
            LoadingView loadingView,
            ImageView loginOneClickAgreement,
            LinearLayout oneClickLayout,
            TextView loginOneClickPolicy,
            TextView loginOneClickToLogin,
            ImageView loginOneClickWx,
            TextView loginPhoneNumber,
            TextView loginSelectorBuyMembers,
            ImageView loginSelectorLogo,
            ConstraintLayout loginSelectorPhone,
            ImageView loginSelectorPhoneImage,
            TextView loginSelectorPhoneTv,
            ImageView loginSelectorSam,
            ConstraintLayout loginSelectorWx,
            ImageView loginSelectorWxImage,
            TextView loginSelectorWxTv,
            TextView loginServiceProvider,
            LinearLayout selectorLayout,
            TitleBar membersTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginChangePhoneNumber = loginChangePhoneNumber;
        this.loadingView = loadingView;
        this.loginOneClickAgreement = loginOneClickAgreement;
        this.oneClickLayout = oneClickLayout;
        this.loginOneClickPolicy = loginOneClickPolicy;
        this.loginOneClickToLogin = loginOneClickToLogin;
        this.loginOneClickWx = loginOneClickWx;
        this.loginPhoneNumber = loginPhoneNumber;
        this.loginSelectorBuyMembers = loginSelectorBuyMembers;
        this.loginSelectorLogo = loginSelectorLogo;
        this.loginSelectorPhone = loginSelectorPhone;
        this.loginSelectorPhoneImage = loginSelectorPhoneImage;
        this.loginSelectorPhoneTv = loginSelectorPhoneTv;
        this.loginSelectorSam = loginSelectorSam;
        this.loginSelectorWx = loginSelectorWx;
        this.loginSelectorWxImage = loginSelectorWxImage;
        this.loginSelectorWxTv = loginSelectorWxTv;
        this.loginServiceProvider = loginServiceProvider;
        this.selectorLayout = selectorLayout;
        this.membersTitle = membersTitle;
    }

    /**
     * Returns the stored model, or null. It does not create one.
     */
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    /**
     * getViewModel reads only the viewModel field, so an implementation must store into it for the
     * getter to see the new model.
     */
    public abstract void setViewModel(LoginViewModel viewModel);
}
