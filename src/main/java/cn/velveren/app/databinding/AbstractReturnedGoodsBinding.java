/*
 * Abstract data-binding base for one returned-goods row, keeping twelve view references and one
 * order-return variable. A subclass passes the views in and implements setOrderReturn. Reading the
 * variable back goes through getOrderReturn, which returns the protected field as stored.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a returned-goods row (order_returned_goods_item): its views, in the order ReturnedGoodsBinding hands them on, and the order-return variable.
 */
public abstract class AbstractReturnedGoodsBinding extends ViewDataBinding {
    /**
     * Public final references, each assigned once in the constructor and never changed afterwards.
     */
    public final android.view.View itemLine;
    public final androidx.recyclerview.widget.RecyclerView imageList;
    public final android.widget.RelativeLayout rightLayout;
    public final android.widget.TextView laterStateText;
    public final android.widget.TextView laterTimeText;
    public final android.widget.TextView laterTimeNameText;
    public final android.widget.TextView moneyText;
    public final android.widget.TextView moneyesText;
    public final android.widget.TextView numberText;
    public final android.widget.TextView orderNoText;
    public final android.widget.TextView orderNoNameText;
    public final android.widget.TextView stateText;
    /**
     * Null until a subclass writes it, because this base never assigns it.
     */
    protected cn.velveren.app.order.model.OrderReturnListBean orderReturn;

    /**
     * Arguments are matched to fields by position only. Nine of them are TextViews, so a reordered
     * call compiles but shows text in the wrong place.
     */
    protected AbstractReturnedGoodsBinding(Object bindingComponent, View root, int localFieldCount,
            android.view.View itemLine,
            androidx.recyclerview.widget.RecyclerView imageList,
            android.widget.RelativeLayout rightLayout,
            android.widget.TextView laterStateText,
            android.widget.TextView laterTimeText,
            android.widget.TextView laterTimeNameText,
            android.widget.TextView moneyText,
            android.widget.TextView moneyesText,
            android.widget.TextView numberText,
            android.widget.TextView orderNoText,
            android.widget.TextView orderNoNameText,
            android.widget.TextView stateText) {
        // The superclass call must come first. localFieldCount sets how many observable fields the
        // binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.itemLine = itemLine;
        this.imageList = imageList;
        this.rightLayout = rightLayout;
        this.laterStateText = laterStateText;
        this.laterTimeText = laterTimeText;
        this.laterTimeNameText = laterTimeNameText;
        this.moneyText = moneyText;
        this.moneyesText = moneyesText;
        this.numberText = numberText;
        this.orderNoText = orderNoText;
        this.orderNoNameText = orderNoNameText;
        this.stateText = stateText;
    }

    /**
     * Implemented by the subclass, which owns how the value is stored and applied.
     */
    public abstract void setOrderReturn(cn.velveren.app.order.model.OrderReturnListBean orderReturn);

    /**
     * Returns the last stored value, or null before any set.
     */
    public cn.velveren.app.order.model.OrderReturnListBean getOrderReturn() {
        return orderReturn;
    }
}
