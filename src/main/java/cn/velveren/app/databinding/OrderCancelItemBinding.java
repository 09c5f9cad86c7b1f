/*
 * Holds the views of one cancel-reason row and the reason entity behind it. The subclass's setItem
 * stores the entity and rebinds the text and the check box.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.model.OrderCancelItemBean;

/**
 * One cancel reason of the order cancel dialog: its text and its check box, bound from item.
 */
public abstract class OrderCancelItemBinding extends ViewDataBinding {
    // views
    public final LinearLayout reasonLayout;
    public final TextView reasonText;
    public final CheckBox checkBox;
    // variables
    protected OrderCancelItemBean mItem;

    /**
     * Arguments come in check box, row, text order, and each one lands once in the field of the
     * same name.
     */
    protected OrderCancelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox
        , LinearLayout reasonLayout
        , TextView reasonText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.reasonLayout = reasonLayout;
        this.reasonText = reasonText;
    }

    public abstract void setItem(OrderCancelItemBean item);

    /**
     * Returns the stored item without rebinding; null before setItem runs.
     */
    public OrderCancelItemBean getItem() {
        return mItem;
    }
}
