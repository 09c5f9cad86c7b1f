/*
 * Base binding for a gift product row. It exposes the quantity TextView and holds the item to
 * show. setItem is left to the subclass, which writes the item's values into the views.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.model.GiftProductsListItem;

public abstract class GiftProductItemBinding extends ViewDataBinding {
    // views
    public final TextView tvQuantity;
    // variables
    protected GiftProductsListItem item;
    protected GiftProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvQuantity
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvQuantity = tvQuantity;
    }
    public abstract void setItem(GiftProductsListItem Item);
}
