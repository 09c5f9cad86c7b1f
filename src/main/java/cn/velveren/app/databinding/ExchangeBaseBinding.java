/*
 * Holds the code exchange screen's views (code input, clear icon, exchange and buy buttons,
 * description) and a MembersViewModel. A subclass such as ExchangeBinding finds the views and
 * passes them to the constructor.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.CardNumberLetterEditText;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class ExchangeBaseBinding extends ViewDataBinding {
  public final QMUIRoundButton buyBtn;
  
  public final ImageView clearCodeIv;
  
  public final CardNumberLetterEditText codeEt;
  
  public final QMUIRoundButton exchangeBtn;
  
  public final TextView codeTitleTv;
  
  public final TextView descTv;
  
  public final LinearLayout etLayout;
  
  public final TitleBar titleBar;
  
  protected MembersViewModel viewModel;
  
  /**
   * Arguments are stored in the fields named in the body, so callers pass views in this parameter
   * order, not in field order.
   */
  protected ExchangeBaseBinding(Object paramObject, View paramView, int paramInt, QMUIRoundButton paramQMUIRoundButton1, CardNumberLetterEditText paramCardNumberLetterEditText, ImageView paramImageView, TextView paramTextView1, LinearLayout paramLinearLayout, TitleBar paramTitleBar, QMUIRoundButton paramQMUIRoundButton2, TextView paramTextView2) {
    super(paramObject, paramView, paramInt);
    this.exchangeBtn = paramQMUIRoundButton1;
    this.codeEt = paramCardNumberLetterEditText;
    this.clearCodeIv = paramImageView;
    this.codeTitleTv = paramTextView1;
    this.etLayout = paramLinearLayout;
    this.titleBar = paramTitleBar;
    this.buyBtn = paramQMUIRoundButton2;
    this.descTv = paramTextView2;
  }
  
  public abstract void setViewModel(MembersViewModel paramMembersViewModel);

    /**
     * Returns whatever setViewModel last stored, or null before the first call.
     */
    public MembersViewModel getViewModel() {
        return viewModel;
    }
}
