/*
 * Holds final references to sixteen views of a layout and the MembersViewModel last stored by
 * setInfo. A subclass finds and casts the views, passes them to the constructor and supplies
 * setInfo, and getInfo returns the stored model. In MembersExcellenceBindingImpl, loadingView is
 * the only one of these views that receives the model.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.members.widget.MemServicePhoneView;
import cn.velveren.app.members.widget.MemberCardView;
import cn.velveren.app.members.widget.MembersRenewalTypeView;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.MyGridView;
import cn.velveren.app.view.TitleBar;

public abstract class MembersExcellenceBinding extends ViewDataBinding {
  /**
   * hotLineTv and membersExcellenceRenewalAgreementTv share the MemServicePhoneView type, so a
   * swap between them in the subclass still casts without error.
   */
  public final MemServicePhoneView hotLineTv;

  public final TextView memExcellenceRunText;

  public final LinearLayout membersExcellenceAgreementGroup;

  public final TextView membersExcellencePay;

  public final ScrollView membersExcellenceRenSrc;

  public final MemServicePhoneView membersExcellenceRenewalAgreementTv;

  public final View membersExcellenceRenewalLine;

  public final MemberCardView membersExcellenceRenewalMmeInfo;

  public final ImageView membersExcellenceRenewalSelectBox;

  public final MembersRenewalTypeView membersExcellenceRenewalTypeGroup;

  public final TextView membersExcellenceRenewalTypeTitle;

  public final MyGridView membersExcellenceRight;

  public final TextView membersExcellenceUpgradeRulesTitle;

  public final TextView membersExpiredDes;

  /**
   * This is the view the implementation passes to PageBindingKt.bindLoadingState.
   */
  public final LoadingView loadingView;

  /**
   * Filled from the view with id members_title.
   */
  public final TitleBar titleBar;

  /**
   * Null until setInfo stores a model; getInfo reads it without change.
   */
  protected MembersViewModel info;

  /**
   * The implementation reorders its lookup slots to match this parameter order, so adding or
   * moving a parameter needs the same change there.
   */
  protected MembersExcellenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MemServicePhoneView hotLineTv, TextView memExcellenceRunText,
      LinearLayout membersExcellenceAgreementGroup, TextView membersExcellencePay,
      ScrollView membersExcellenceRenSrc, MemServicePhoneView membersExcellenceRenewalAgreementTv,
      View membersExcellenceRenewalLine, MemberCardView membersExcellenceRenewalMmeInfo,
      ImageView membersExcellenceRenewalSelectBox,
      MembersRenewalTypeView membersExcellenceRenewalTypeGroup,
      TextView membersExcellenceRenewalTypeTitle, MyGridView membersExcellenceRight,
      TextView membersExcellenceUpgradeRulesTitle, TextView membersExpiredDes,
      LoadingView loadingView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotLineTv = hotLineTv;
    this.memExcellenceRunText = memExcellenceRunText;
    this.membersExcellenceAgreementGroup = membersExcellenceAgreementGroup;
    this.membersExcellencePay = membersExcellencePay;
    this.membersExcellenceRenSrc = membersExcellenceRenSrc;
    this.membersExcellenceRenewalAgreementTv = membersExcellenceRenewalAgreementTv;
    this.membersExcellenceRenewalLine = membersExcellenceRenewalLine;
    this.membersExcellenceRenewalMmeInfo = membersExcellenceRenewalMmeInfo;
    this.membersExcellenceRenewalSelectBox = membersExcellenceRenewalSelectBox;
    this.membersExcellenceRenewalTypeGroup = membersExcellenceRenewalTypeGroup;
    this.membersExcellenceRenewalTypeTitle = membersExcellenceRenewalTypeTitle;
    this.membersExcellenceRight = membersExcellenceRight;
    this.membersExcellenceUpgradeRulesTitle = membersExcellenceUpgradeRulesTitle;
    this.membersExpiredDes = membersExpiredDes;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
  }

  /**
   * The implementation shown stores the model in info, marks bit 0x1 and requests a rebind.
   */
  public abstract void setInfo(MembersViewModel info);

    public MembersViewModel getInfo() {
        return info;
    }
}
