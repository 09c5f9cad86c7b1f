/*
 * Holds the views of one buy-again goods row and the goods entity they show, and leaves storing
 * and rebinding goods to the subclass's setGoods.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.model.OrderAgainGoodsBean;

/**
 * One goods row of the buy-again dialog: its name and its check box, bound from goods.
 */
public abstract class OrderAgainItemBinding extends ViewDataBinding {
    // views
    public final LinearLayout itemLayout;
    public final TextView nameText;
    public final CheckBox checkBox;
    // variables
    protected OrderAgainGoodsBean mGoods;

    /**
     * Arguments arrive as check box, row, name, which differs from the field order. Each one is
     * assigned once to the field of the same name.
     */
    protected OrderAgainItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox
        , LinearLayout itemLayout
        , TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
    }

    public abstract void setGoods(OrderAgainGoodsBean goods);

    /**
     * Returns the stored goods without rebinding; null until setGoods runs.
     */
    public OrderAgainGoodsBean getGoods() {
        return mGoods;
    }
}
