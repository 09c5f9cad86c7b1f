/*
 * Abstract data-binding holder for a remind row that has only a title and a content text view.
 * Both are stored in public final fields for MessageRemindBindingImpl to fill.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import cn.velveren.app.message.model.MessageRemindEntity;

public abstract class AbstractMessageRemindBinding extends androidx.databinding.ViewDataBinding {

    public final TextView contentView;
    public final TextView titleView;

  /**
   * MessageRemindBindingImpl reads this to set the title and content texts. A null entity leaves
   * both texts null.
   */
  protected MessageRemindEntity mRemindEntity;
  protected AbstractMessageRemindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentView
        , TextView titleView
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.titleView = titleView;
  }
}
