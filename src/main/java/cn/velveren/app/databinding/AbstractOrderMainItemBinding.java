/*
 * Base binding for an order item row that exposes the money, name and number text views and the
 * async image view as public final fields. The subclass constructor sets them once, from the views
 * it maps out of the inflated layout.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.OrderItemVO;

public abstract class AbstractOrderMainItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemTvMoney;
    @NonNull
    public final TextView itemTvName;
    @NonNull
    public final TextView itemTvNumber;
    @NonNull
    public final cn.velveren.app.base.image.AsyncImageView mixiv;

    /**
     * Holds the bound order item. Subclasses write it in their setter, and nothing in this class
     * reads it.
     */
    protected cn.velveren.app.order.model.OrderItemVO orderItem;
    protected AbstractOrderMainItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView itemTvMoney
        , TextView itemTvName
        , TextView itemTvNumber
        , AsyncImageView mixiv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTvMoney = itemTvMoney;
        this.itemTvName = itemTvName;
        this.itemTvNumber = itemTvNumber;
        this.mixiv = mixiv;
    }
}
