/*
 * Holds final references to seven views of one layout and the MembersViewModel last given to
 * setInfo, which getInfo returns. A subclass looks the views up, passes them to the constructor
 * and supplies setInfo.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class MembersCodeBuyFailureBinding extends ViewDataBinding {
  public final TextView membersBuyPayAmount;

  public final ImageView membersCodeBuyFailureIcon;

  public final TitleBar membersCodeBuyFailureTitle;

  public final View membersCodeBuyFailureTitleLine;

  public final TextView membersContactService;

  public final TextView membersFailureHint;

  public final LoadingView loadingView;

  /**
   * Null until a subclass's setInfo stores a model; getInfo returns it unchanged.
   */
  protected MembersViewModel info;

  /**
   * Stores each view as given. The subclass casts the views from its lookup array in this
   * parameter order, and _localFieldCount goes straight to ViewDataBinding.
   */
  protected MembersCodeBuyFailureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView membersBuyPayAmount, ImageView membersCodeBuyFailureIcon,
      TitleBar membersCodeBuyFailureTitle, View membersCodeBuyFailureTitleLine,
      TextView membersContactService, TextView membersFailureHint, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.membersBuyPayAmount = membersBuyPayAmount;
    this.membersCodeBuyFailureIcon = membersCodeBuyFailureIcon;
    this.membersCodeBuyFailureTitle = membersCodeBuyFailureTitle;
    this.membersCodeBuyFailureTitleLine = membersCodeBuyFailureTitleLine;
    this.membersContactService = membersContactService;
    this.membersFailureHint = membersFailureHint;
    this.loadingView = loadingView;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setInfo(MembersViewModel info);

    public MembersViewModel getInfo() {
        return info;
    }
}
