/*
 * Holds public references to six views of a settlement row and the protected CartSettleInfoItem
 * being bound, all assigned in constructor order from the subclass's bindings array. Three views
 * (quantity, floor name and delivery icon) receive bound values; the row layout, price and
 * go-settle text are only exposed.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.cart.model.CartSettleInfoItem;

public abstract class CartSettleItemBindingBase extends ViewDataBinding {
    public final RelativeLayout itemLayout;
    public final TextView goSettleText;
    public final TextView quantityText;
    public final TextView priceText;
    public final TextView floorNameText;
    public final AppCompatImageView deliveryTagIcon;
    /**
     * Null until setItem runs.
     */
    protected CartSettleInfoItem item;

    protected CartSettleItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout itemLayout, TextView goSettleText, TextView quantityText, TextView priceText,
            TextView floorNameText, AppCompatImageView deliveryTagIcon) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.goSettleText = goSettleText;
        this.quantityText = quantityText;
        this.priceText = priceText;
        this.floorNameText = floorNameText;
        this.deliveryTagIcon = deliveryTagIcon;
    }
    /**
     * The subclass implements this to store the item and schedule a rebind.
     */
    public abstract void setItem(CartSettleInfoItem item);
}
