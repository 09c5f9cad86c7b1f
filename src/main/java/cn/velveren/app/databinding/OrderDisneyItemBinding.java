/*
 * Binds an OrderItemBean to an order row: create time, order number and status text, plus a start
 * drawable on the order number for style type 2. setOrderItem stores the bean, raises bit 1 and
 * requests a rebind. executeBindings formats the time, decides whether style type is 2 (bit 32 or
 * 16), and only for style 2 loads a drawable chosen by language type. For other styles it clears
 * the drawable. The remaining ten views are found by ID for the parent fields.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.OrderItemBean;
import cn.velveren.app.utils.NumberFormatKt;

public class OrderDisneyItemBinding extends OrderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten unbound views go in slots 4 to 13. Slots 1 to 3 are the bound order number, status and
     * create time views, found by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_disney_item_line, 4);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_order_no_name, 5);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_later_time_name, 6);
        sViewsWithIds.put(R.id.order_main_disney_item_iv_image, 7);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_name, 8);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_number, 9);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_money, 10);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_invoice, 11);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_evaluate, 12);
        sViewsWithIds.put(R.id.order_main_disney_item_tv_one_later_state, 13);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public OrderDisneyItemBinding(DataBindingComponent bindingComponent, View view) {
        // Fourteen slots: root plus thirteen children.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    private OrderDisneyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed by position: slot 3 becomes createTimeText, slot 1 orderNoText and slot 2
        // statusText; the rest fill the unbound fields.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (AsyncImageView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
        );
        // All bits set at first; invalidateAll replaces this with bit 2.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.createTimeText.setTag(null);
        this.orderNoText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full rebind; it lies inside mask 3 but not in bit 32, so the drawable
            // step depends on the bits set during the pass.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout's variable id is 26; other ids return false.
        if (26 == variableId) {
            setOrderItem((OrderItemBean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setOrderItem(OrderItemBean orderItem) {
        this.orderItem = orderItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String orderItemFormatCreateTime = null;
        OrderItemBean orderItem = null;
        long dirty = 0;
        synchronized (this) {
            // Snapshot and clear in one locked step; later changes mark new bits for another pass.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        orderItem = this.orderItem;
        String orderItemOrderNo = null;
        int orderItemStyleTypeVsTWO = 0;
        String orderItemOrderStatusName = null;

        if ((dirty & 3L) != 0) {

            // Defaults to 0 when there is no bean, and the time is still formatted, so a null bean
            // gives whatever formatTime returns for 0.
            long orderItemCreateTime = 0L;
            if (orderItem != null) {
                orderItemCreateTime = orderItem.getCreateTime();
                orderItemOrderStatusName = orderItem.getOrderStatusName();
                orderItemOrderNo = orderItem.getOrderNo();
                orderItemStyleTypeVsTWO = orderItem.getStyleType();
            }
            // Passes the timestamp and a pattern with a four-digit year, two-digit month and day
            // separated by dots, then 24-hour time with seconds.
            orderItemFormatCreateTime = NumberFormatKt.formatTime(orderItemCreateTime, "yyyy.MM.dd HH:mm:ss");

            // Bit 32 marks style type 2 and bit 16 any other; only bit 32 leads to the drawable
            // lookup below.
            boolean orderItemStyleTypeEqTWO = orderItemStyleTypeVsTWO == 2;
            if ((dirty & 3L) != 0) {
                if (orderItemStyleTypeEqTWO) {
                    dirty |= 32L;
                } else {
                    dirty |= 16L;
                }
            }
        }
        // The global-goods icon is only resolved for style type 2, in the item's language
        Drawable mDynamicMDrawable = null;
        if ((dirty & 32L) != 0) {
            // A language type of 1 or more picks the variant ending in _en; 0 or a negative value,
            // or a null bean, picks the base one.
            boolean orderItemLanguageTypeGt0 = false;
            if (orderItem != null) {
                orderItemLanguageTypeGt0 = (orderItem.getLanguageType()) > 0;
            }
            if ((dirty & 32L) != 0) {
                if (orderItemLanguageTypeGt0) {
                    // Bit 8 records language type above 0 and bit 4 the rest.
                    dirty |= 8L;
                } else {
                    dirty |= 4L;
                }
            }
            // Resolved with the order number view's context through AppCompatResources.
            mDynamicMDrawable = AppCompatResources.getDrawable(orderNoText.getContext(), orderItemLanguageTypeGt0 ? R.drawable.cart_goods_global_en : R.drawable.cart_goods_global);
        }

        boolean orderItemStyleTypeEqTWO = false;
        if ((dirty & 3L) != 0) {

            orderItemStyleTypeEqTWO = orderItemStyleTypeVsTWO == 2;
            // Example: style 2 with language 1 keeps the _en drawable; style 1 sets bit 16, skips
            // the lookup and yields null.
            mDynamicMDrawable = orderItemStyleTypeEqTWO ? mDynamicMDrawable : null;
        }

        if ((dirty & 3L) != 0) {
            TextViewBindingAdapter.setText(this.createTimeText, orderItemFormatCreateTime);
            // A null drawable here removes any start icon left from a previous bean when the view
            // is reused.
            TextViewBindingAdapter.setDrawableStart(this.orderNoText, mDynamicMDrawable);
            TextViewBindingAdapter.setText(this.orderNoText, orderItemOrderNo);
            TextViewBindingAdapter.setText(this.statusText, orderItemOrderStatusName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
