/*
 * Base binding for a gift products list row. It holds the row's title text view as a public field
 * and a protected slot for the bound item, both filled by the concrete subclass that maps the
 * inflated layout.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.model.GiftProductsListItem;

public abstract class AbstractGiftProductsItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView orderReturnItemGiftVhTitleTv;

    protected GiftProductsListItem giftProductsItem;
    protected AbstractGiftProductsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView orderReturnItemGiftVhTitleTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderReturnItemGiftVhTitleTv = orderReturnItemGiftVhTitleTv;
    }
}
