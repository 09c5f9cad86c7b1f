/*
 * Holds final references to eighteen views of a layout and the MembersViewModel last stored by
 * setInfo. The subclass looks the views up, casts them to the declared types and passes them in
 * constructor order. getInfo returns the model unchanged. In MembersOrdinaryBindingImpl, the model
 * reaches only loadingView.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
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
import cn.velveren.app.view.TitleBar;

public abstract class MembersOrdinaryBinding extends ViewDataBinding {
  /**
   * memOrdinaryAlreadyRenewalCancel, membersOrdinaryRenewalAgreementTv and membersPhone share the
   * MemServicePhoneView type, so a swap between them in the subclass still casts without error.
   */
  public final MemServicePhoneView memOrdinaryAlreadyRenewalCancel;

  public final TextView memOrdinaryPriceExplain;

  public final TextView memOrdinaryRunText;

  /**
   * The implementation passes this view to PageBindingKt.bindLoadingState with the current model.
   */
  public final LoadingView loadingView;

  public final TextView membersNotSupport;

  public final TextView membersOrdinaryExpiredDes;

  public final FrameLayout membersOrdinaryFragment;

  public final TextView membersOrdinaryPay;

  public final LinearLayout membersOrdinaryRenewalAgreement;

  public final MemServicePhoneView membersOrdinaryRenewalAgreementTv;

  public final View membersOrdinaryRenewalLine;

  public final MemberCardView membersOrdinaryRenewalMemInfo;

  public final ImageView membersOrdinaryRenewalSelectBox;

  public final TextView membersOrdinaryRenewalTypeTitle;

  public final MembersRenewalTypeView membersOrdinaryUpgradeType;

  public final MemServicePhoneView membersPhone;

  public final ScrollView membersRenewalScroll;

  /**
   * Taken from the view with id members_title.
   */
  public final TitleBar titleBar;

  /**
   * Null until setInfo stores a model.
   */
  protected MembersViewModel info;

  /**
   * The subclass passes slots in this parameter order, for example slot 9 first and slot 2 last. A
   * change to this list must be matched there.
   */
  protected MembersOrdinaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MemServicePhoneView memOrdinaryAlreadyRenewalCancel, TextView memOrdinaryPriceExplain,
      TextView memOrdinaryRunText, LoadingView loadingView, TextView membersNotSupport,
      TextView membersOrdinaryExpiredDes, FrameLayout membersOrdinaryFragment,
      TextView membersOrdinaryPay, LinearLayout membersOrdinaryRenewalAgreement,
      MemServicePhoneView membersOrdinaryRenewalAgreementTv, View membersOrdinaryRenewalLine,
      MemberCardView membersOrdinaryRenewalMemInfo, ImageView membersOrdinaryRenewalSelectBox,
      TextView membersOrdinaryRenewalTypeTitle,
      MembersRenewalTypeView membersOrdinaryUpgradeType, MemServicePhoneView membersPhone,
      ScrollView membersRenewalScroll, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memOrdinaryAlreadyRenewalCancel = memOrdinaryAlreadyRenewalCancel;
    this.memOrdinaryPriceExplain = memOrdinaryPriceExplain;
    this.memOrdinaryRunText = memOrdinaryRunText;
    this.loadingView = loadingView;
    this.membersNotSupport = membersNotSupport;
    this.membersOrdinaryExpiredDes = membersOrdinaryExpiredDes;
    this.membersOrdinaryFragment = membersOrdinaryFragment;
    this.membersOrdinaryPay = membersOrdinaryPay;
    this.membersOrdinaryRenewalAgreement = membersOrdinaryRenewalAgreement;
    this.membersOrdinaryRenewalAgreementTv = membersOrdinaryRenewalAgreementTv;
    this.membersOrdinaryRenewalLine = membersOrdinaryRenewalLine;
    this.membersOrdinaryRenewalMemInfo = membersOrdinaryRenewalMemInfo;
    this.membersOrdinaryRenewalSelectBox = membersOrdinaryRenewalSelectBox;
    this.membersOrdinaryRenewalTypeTitle = membersOrdinaryRenewalTypeTitle;
    this.membersOrdinaryUpgradeType = membersOrdinaryUpgradeType;
    this.membersPhone = membersPhone;
    this.membersRenewalScroll = membersRenewalScroll;
    this.titleBar = titleBar;
  }

  /**
   * In MembersOrdinaryBindingImpl this stores the model, marks bit 0x1 and requests a rebind.
   */
  public abstract void setInfo(MembersViewModel info);

    /**
     * Returns the stored model, which may be null.
     */
    public MembersViewModel getInfo() {
        return info;
    }
}
