/*
 * Base binding for a single-product order row. It holds fourteen views as public final fields plus
 * the OrderItemBean to display. setOrderItem is left to the subclass, and getOrderItem returns the
 * stored bean. The constructor assigns views by position, so callers must pass them in parameter
 * order, which differs from the field order; for example tvOneLaterTime is the seventh parameter
 * and tvOneStatus the twelfth.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.OrderItemBean;

public abstract class OrderItemOneBinding extends ViewDataBinding {
    // views
    public final AsyncImageView ivImage;
    public final View line;
    public final RelativeLayout rlImage;
    public final TextView tvOneEvaluate;
    public final TextView tvOneInvoice;
    public final TextView tvOneLaterState;
    public final TextView tvOneLaterTime;
    public final TextView tvOneMoney;
    public final TextView tvOneName;
    public final TextView tvOneNumber;
    public final TextView tvOneOrderNoName;
    public final TextView tvOneStatus;
    public final TextView tvOneLaterTimeName;
    public final TextView tvOneTime;
    // variables
    protected OrderItemBean orderItem;
    /**
     * The values pass through unchanged into the final fields. Only the three leading arguments go
     * to the superclass.
     */
    protected OrderItemOneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AsyncImageView ivImage, View line, RelativeLayout rlImage
        , TextView tvOneEvaluate, TextView tvOneInvoice, TextView tvOneLaterState
        , TextView tvOneLaterTime, TextView tvOneLaterTimeName, TextView tvOneMoney
        , TextView tvOneName, TextView tvOneNumber, TextView tvOneStatus
        , TextView tvOneOrderNoName, TextView tvOneTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.line = line;
        this.rlImage = rlImage;
        this.tvOneEvaluate = tvOneEvaluate;
        this.tvOneInvoice = tvOneInvoice;
        this.tvOneLaterState = tvOneLaterState;
        this.tvOneLaterTime = tvOneLaterTime;
        this.tvOneLaterTimeName = tvOneLaterTimeName;
        this.tvOneMoney = tvOneMoney;
        this.tvOneName = tvOneName;
        this.tvOneNumber = tvOneNumber;
        this.tvOneStatus = tvOneStatus;
        this.tvOneOrderNoName = tvOneOrderNoName;
        this.tvOneTime = tvOneTime;
    }
    public abstract void setOrderItem(OrderItemBean OrderItem);

    /**
     * Returns the bean last given to setOrderItem, or null if none was set.
     */
    public OrderItemBean getOrderItem() {
        return orderItem;
    }
}
