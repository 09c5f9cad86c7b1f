/*
 * Declares a privacy dialog's binding. It holds six public view references, including a
 * LoadingView, fixed once at construction. Its LoginViewModel is assigned by subclasses through
 * setPrivacyViewModel and read back by callers through getPrivacyViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.view.LoadingView;

public abstract class PrivacyDialogBinding extends ViewDataBinding {
  public final TextView cancelText;

  public final TextView confirmText;

  public final TextView contentText;

  public final View dividerView;

  public final TextView titleText;

  /**
   * Public here, unlike screens whose implementation keeps the loading view private.
   */
  public final LoadingView loadingView;

  protected LoginViewModel privacyViewModel;

  protected PrivacyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, TextView confirmText, TextView contentText, View dividerView,
      TextView titleText, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.loadingView = loadingView;
  }

  /**
   * Returns the last stored model, or null before any is set.
   */
  public LoginViewModel getPrivacyViewModel() {
    return privacyViewModel;
  }

  public abstract void setPrivacyViewModel(LoginViewModel viewModel);
}
