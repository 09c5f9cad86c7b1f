package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.order.model.OrderAgainGoodsBean;

/**
 * One goods row of the buy-again dialog that can't be bought again: its name, bound from goods, and
 * its status text, which the adapter sets.
 */
public abstract class OrderAgainPriceBinding extends ViewDataBinding {
    // views
    public final TextView nameText;
    public final TextView quantityText;
    // variables
    protected OrderAgainGoodsBean mGoods;

    protected OrderAgainPriceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameText
        , TextView quantityText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.quantityText = quantityText;
    }

    public abstract void setGoods(OrderAgainGoodsBean goods);

    public OrderAgainGoodsBean getGoods() {
        return mGoods;
    }
}
