/*
 * Abstract binding base that holds an ApplyGoodsModel for a subclass to use. It declares no views
 * and no setter of its own.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.coupon.model.ApplyGoodsModel;

public abstract class SettleApplyGoodsBinding extends ViewDataBinding {
  protected ApplyGoodsModel applyGoodsModel;

  protected SettleApplyGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
