/*
 * Abstract data-binding holder for one pick-up site row. It keeps the name, phone and address text
 * views and the container layout whose selected state is toggled.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.velveren.app.settle.dialog.SettleMentionAddressPair;

public abstract class AbstractSettleAddressBinding extends androidx.databinding.ViewDataBinding {

    public final TextView siteName;
    public final TextView siteTel;
    public final TextView siteAddress;
    public final ConstraintLayout siteContainer;

  /**
   * SettleAddressBindingImpl reads this. Its address supplies the three texts, and its isSelect
   * flag sets siteContainer's selected state.
   */
  protected SettleMentionAddressPair mAddressPair;
  protected AbstractSettleAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView siteName
        , TextView siteTel
        , TextView siteAddress
        , ConstraintLayout siteContainer
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.siteName = siteName;
    this.siteTel = siteTel;
    this.siteAddress = siteAddress;
    this.siteContainer = siteContainer;
  }
}
