/*
 * Declares the views of an order row as public final fields together with the bean to show.
 * Subclasses pass the mapped views to the protected constructor in a fixed order and implement
 * setOrderItem to store the bean and schedule binding. getOrderItem returns whatever was stored
 * last.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.OrderItemBean;

public abstract class OrderItemBinding extends ViewDataBinding {
    public final TextView numberText;
    public final View divider;
    public final AsyncImageView goodsImage;
    public final TextView nameText;
    public final TextView orderNoText;
    public final TextView moneyText;
    public final TextView invoiceText;
    public final TextView orderNoNameText;
    public final TextView statusText;
    public final TextView createTimeText;
    public final TextView laterTimeNameText;
    public final TextView laterStateText;
    public final TextView evaluateText;
    protected OrderItemBean orderItem;

    /**
     * Argument order differs from the field order: the divider comes first, then image, invoice,
     * evaluate, later state, create time, later time name, money, name, number, order number,
     * order number name and status.
     */
    protected OrderItemBinding(Object obj, View view, int i, View view2, AsyncImageView asyncImageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11) {
        super(obj, view, i);
        this.divider = view2;
        this.goodsImage = asyncImageView;
        this.invoiceText = textView;
        this.evaluateText = textView2;
        this.laterStateText = textView3;
        this.createTimeText = textView4;
        this.laterTimeNameText = textView5;
        this.moneyText = textView6;
        this.nameText = textView7;
        this.numberText = textView8;
        this.orderNoText = textView9;
        this.orderNoNameText = textView10;
        this.statusText = textView11;
    }

    /**
     * Concrete bindings implement this to take the bean to display.
     */
    public abstract void setOrderItem(OrderItemBean orderItem);

    /**
     * Returns the last bean given to the setter, or null before any was set.
     */
    public OrderItemBean getOrderItem() {
        return orderItem;
    }
}
