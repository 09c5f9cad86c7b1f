/*
 * Fills one multi-product order row from an OrderItemBean: the creation time formatted as a
 * date-time, the order number with an optional badge at its start, and the status name. Only three
 * of the fourteen mapped views receive values; the rest are exposed through the superclass for
 * other code. setOrderItem sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings reads
 * the bean once and writes all three views whenever either bit is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.NumberFormatKt;

public class OrderItemBindingImpl extends OrderMainItemMoreBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to array slots 4 through 13, for views found by id. Slots 1 to 3 hold the
     * bound text views and slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.order_main_item_line, 4);
        sViewsWithIds.put(R.id.order_main_item_tv_more_order_no_name, 5);
        sViewsWithIds.put(R.id.order_main_item_tv_more_later_time_name, 6);
        sViewsWithIds.put(R.id.order_main_item_rv, 7);
        sViewsWithIds.put(R.id.order_main_item_ll_right, 8);
        sViewsWithIds.put(R.id.order_main_item_tv_more_number, 9);
        sViewsWithIds.put(R.id.order_main_item_tv_more_money, 10);
        sViewsWithIds.put(R.id.order_main_item_tv_more_invoice, 11);
        sViewsWithIds.put(R.id.order_main_item_tv_more_evaluate, 12);
        sViewsWithIds.put(R.id.order_main_item_tv_more_later_state, 13);
    }
    // views
    private final RelativeLayout rootLayout;

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the array size, covering slot 0 for the root up to slot 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass constructor is positional, and its parameter order differs from its field
        // order, so each slot must line up with its parameter. Slot 1 is the order number view,
        // slot 2 the status view and slot 3 the time view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root and the three views that receive values have their tags cleared.
        this.rootLayout.setTag(null);
        this.tvLaterTime.setTag(null);
        this.tvMoreOrderNo.setTag(null);
        this.tvMoreStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only this id sets the bean. Any other id returns false.
        if (26 == variableId) {
            setOrderItem((cn.velveren.app.order.model.OrderItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderItem(cn.velveren.app.order.model.OrderItemBean OrderItem) {
        this.orderItem = OrderItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setOrderItem call made during binding
            // marks the next pass instead of being dropped.
            mDirtyFlags = 0;
        }
        cn.velveren.app.order.model.OrderItemBean orderItem = this.orderItem;
        long orderItemCreateTime = 0;
        int orderItemStyleType = 0;
        java.lang.String orderItemOrderStatusName = null;
        java.lang.String formatTimeOrderItemCreateTimeYyyyMMddHHMmSs = null;
        boolean tvMoreOrderNoStyleTypeGlobalJavaLangObjectNull = false;
        android.graphics.drawable.Drawable tvMoreOrderNoAndroidDrawableCartGoodsGlobal = null;
        java.lang.String orderItemOrderNo = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean every value keeps its default: time 0 is still formatted,
                // styleType 0 gives no badge, and the number and status texts are null.
                if (orderItem != null) {
                    // read orderItem.createTime
                    orderItemCreateTime = orderItem.getCreateTime();
                    // read orderItem.orderStatusName
                    orderItemOrderStatusName = orderItem.getOrderStatusName();
                    // read orderItem.orderNo
                    orderItemOrderNo = orderItem.getOrderNo();
                    // read orderItem.styleType
                    orderItemStyleType = orderItem.getStyleType();
                }

                // The pattern separates date parts with dots and time parts with colons, with the
                // date before the time.
                formatTimeOrderItemCreateTimeYyyyMMddHHMmSs = NumberFormatKt.formatTime(orderItemCreateTime, "yyyy.MM.dd HH:mm:ss");
                // read orderItem.styleType == 2
                tvMoreOrderNoStyleTypeGlobalJavaLangObjectNull = (orderItemStyleType) == (2);
            if((dirtyFlags & 0x3L) != 0) {
                if(tvMoreOrderNoStyleTypeGlobalJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // global orders show the global badge next to the order number
                tvMoreOrderNoAndroidDrawableCartGoodsGlobal = ((tvMoreOrderNoStyleTypeGlobalJavaLangObjectNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvMoreOrderNo.getContext(), R.drawable.cart_goods_global)) : (null));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLaterTime, formatTimeOrderItemCreateTimeYyyyMMddHHMmSs);
            // A null drawable here removes a start drawable left on the view by an earlier bean,
            // so a reused row shows no stale badge.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.tvMoreOrderNo, tvMoreOrderNoAndroidDrawableCartGoodsGlobal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreOrderNo, orderItemOrderNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreStatus, orderItemOrderStatusName);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
