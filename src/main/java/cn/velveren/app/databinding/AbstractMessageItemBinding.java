/*
 * Abstract data-binding holder for one message list row. The constructor stores the content,
 * image, price, title and time views in public final fields, and MessageItemBindingImpl fills them
 * from the row's entity.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.message.model.MessageRemindEntity;

public abstract class AbstractMessageItemBinding extends androidx.databinding.ViewDataBinding {

    public final TextView contentView;
    public final AsyncImageView imageView;
    public final TextView priceView;
    public final TextView titleView;
    public final TextView timeView;

  /**
   * MessageItemBindingImpl.setRootView assigns this without setting a dirty bit or requesting a
   * rebind. Its executeBindings never reads it.
   */
  protected View mRootView;
  /**
   * MessageItemBindingImpl.setRemindEntity sets this, and executeBindings reads it to fill the
   * content, image, title and time views.
   */
  protected MessageRemindEntity mRemindEntity;
  protected AbstractMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentView
        , AsyncImageView imageView
        , TextView priceView
        , TextView titleView
        , TextView timeView
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.imageView = imageView;
    this.priceView = priceView;
    this.titleView = titleView;
    this.timeView = timeView;
  }
}
