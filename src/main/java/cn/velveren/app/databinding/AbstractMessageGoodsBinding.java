/*
 * Abstract data-binding holder for a message goods layout. A subclass passes in the inflated
 * title, content, image and price views, and the constructor keeps them in public final fields.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.message.model.MessageRemindEntity;

public abstract class AbstractMessageGoodsBinding extends androidx.databinding.ViewDataBinding {

    public final TextView titleView;
    public final TextView contentView;
    public final AsyncImageView imageView;
    public final TextView priceView;

  /**
   * This is the entity the layout's expressions read from. No setter for it is declared in this
   * class.
   */
  protected MessageRemindEntity mRemindEntity;
  protected AbstractMessageGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , TextView contentView
        , AsyncImageView imageView
        , TextView priceView
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.contentView = contentView;
    this.imageView = imageView;
    this.priceView = priceView;
  }
}
