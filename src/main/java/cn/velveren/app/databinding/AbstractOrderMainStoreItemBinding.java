/*
 * Abstract data-binding base for one store order row, holding sixteen view references and one
 * order item variable. A subclass supplies the views through the constructor and implements
 * setOrderItem. This base never writes the item itself; it only exposes the stored field through
 * getOrderItem.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a store order row (order_main_store_item): its views, in the order OrderMainStoreItemBinding hands them on, and the order item variable.
 */
public abstract class AbstractOrderMainStoreItemBinding extends ViewDataBinding {
    /**
     * Each view reference is public and final and is set exactly once in the constructor, so
     * callers reach the row's views directly instead of searching the layout.
     */
    public final android.view.View bottomLine;
    public final android.widget.ImageView iconImage;
    public final android.view.View itemLine;
    public final android.widget.RelativeLayout iconLayout;
    public final androidx.recyclerview.widget.RecyclerView goodsList;
    public final android.view.View topLine;
    public final android.widget.TextView foldText;
    public final android.widget.TextView invoiceText;
    public final android.widget.TextView laterStateText;
    public final android.widget.TextView laterTimeNameText;
    public final android.widget.TextView moneyText;
    public final android.widget.TextView moreText;
    public final android.widget.TextView numberText;
    public final android.widget.TextView storeNameView;
    public final android.widget.TextView serialNumberText;
    public final android.widget.TextView paymentTimeText;
    /**
     * Stays null until a subclass assigns it, because nothing in this base writes the field.
     */
    protected cn.velveren.app.order.model.OrderItemBean orderItem;

    /**
     * Views arrive by position. Many parameters share the TextView type, so swapping two of them
     * still compiles but wires the wrong view to the wrong field.
     */
    protected AbstractOrderMainStoreItemBinding(Object bindingComponent, View root, int localFieldCount,
            android.view.View bottomLine,
            android.widget.ImageView iconImage,
            android.view.View itemLine,
            android.widget.RelativeLayout iconLayout,
            androidx.recyclerview.widget.RecyclerView goodsList,
            android.view.View topLine,
            android.widget.TextView foldText,
            android.widget.TextView invoiceText,
            android.widget.TextView laterStateText,
            android.widget.TextView laterTimeNameText,
            android.widget.TextView moneyText,
            android.widget.TextView moreText,
            android.widget.TextView numberText,
            android.widget.TextView storeNameView,
            android.widget.TextView serialNumberText,
            android.widget.TextView paymentTimeText) {
        // Java requires the superclass call first. localFieldCount tells ViewDataBinding how many
        // observable fields the subclass will track.
        super(bindingComponent, root, localFieldCount);
        this.bottomLine = bottomLine;
        this.iconImage = iconImage;
        this.itemLine = itemLine;
        this.iconLayout = iconLayout;
        this.goodsList = goodsList;
        this.topLine = topLine;
        this.foldText = foldText;
        this.invoiceText = invoiceText;
        this.laterStateText = laterStateText;
        this.laterTimeNameText = laterTimeNameText;
        this.moneyText = moneyText;
        this.moreText = moreText;
        this.numberText = numberText;
        this.storeNameView = storeNameView;
        this.serialNumberText = serialNumberText;
        this.paymentTimeText = paymentTimeText;
    }

    /**
     * Abstract, so how a new item reaches the views is decided by the layout-specific subclass.
     * Callers should set the item through this method rather than the protected field.
     */
    public abstract void setOrderItem(cn.velveren.app.order.model.OrderItemBean orderItem);

    /**
     * Returns whatever the subclass last stored, or null if no item has been set yet.
     */
    public cn.velveren.app.order.model.OrderItemBean getOrderItem() {
        return orderItem;
    }
}
