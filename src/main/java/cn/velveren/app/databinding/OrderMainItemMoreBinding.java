/*
 * Base binding for a multi-product order row. It exposes thirteen views as public final fields,
 * including a RecyclerView named itemList, plus the OrderItemBean to display. setOrderItem is
 * abstract and getOrderItem returns the stored bean. The constructor assigns views by position in
 * an order that differs from the field list, so a subclass must pass them as the parameters are
 * declared.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.order.model.OrderItemBean;

public abstract class OrderMainItemMoreBinding extends ViewDataBinding {
    // views
    public final View line;
    public final LinearLayout rightLayout;
    public final RecyclerView itemList;
    public final TextView tvOrderNoName;
    public final TextView tvLaterTimeName;
    public final TextView tvMoreNumber;
    public final TextView tvLaterTime;
    public final TextView tvMoreMoney;
    public final TextView tvMoreInvoice;
    public final TextView tvMoreEvaluate;
    public final TextView tvMoreOrderNo;
    public final TextView tvMoreLaterState;
    public final TextView tvMoreStatus;
    // variables
    protected OrderItemBean orderItem;
    /**
     * Parameter order is not field order: for example, tvOrderNoName is the fourth field but the
     * twelfth parameter. A caller that follows the field list would put views into the wrong slots
     * without any error.
     */
    protected OrderMainItemMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View line, LinearLayout rightLayout, RecyclerView itemList, TextView tvMoreEvaluate
        , TextView tvMoreInvoice, TextView tvMoreLaterState, TextView tvLaterTime, TextView tvLaterTimeName
        , TextView tvMoreMoney, TextView tvMoreNumber, TextView tvMoreOrderNo, TextView tvOrderNoName
        , TextView tvMoreStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.rightLayout = rightLayout;
        this.itemList = itemList;
        this.tvMoreEvaluate = tvMoreEvaluate;
        this.tvMoreInvoice = tvMoreInvoice;
        this.tvMoreLaterState = tvMoreLaterState;
        this.tvLaterTime = tvLaterTime;
        this.tvLaterTimeName = tvLaterTimeName;
        this.tvMoreMoney = tvMoreMoney;
        this.tvMoreNumber = tvMoreNumber;
        this.tvMoreOrderNo = tvMoreOrderNo;
        this.tvOrderNoName = tvOrderNoName;
        this.tvMoreStatus = tvMoreStatus;
    }
    public abstract void setOrderItem(OrderItemBean OrderItem);

    /**
     * Returns the bean last given to setOrderItem, or null if none was set.
     */
    public OrderItemBean getOrderItem() {
        return orderItem;
    }
}
