/*
 * Abstract base for reminder bindings that holds the MessageRemindEntity a subclass sets and
 * passes its three constructor arguments straight to ViewDataBinding.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.model.MessageRemindEntity;

public abstract class MessageRemindBaseBinding extends ViewDataBinding {
  protected MessageRemindEntity message;
  
  protected MessageRemindBaseBinding(Object paramObject, View paramView, int paramInt) {
    super(paramObject, paramView, paramInt);
  }
}
