/*
 * Binds a store row of the order list, whose only data-driven content is the store name taken from
 * an OrderItemBean. The constructor maps sixteen views plus the root into an array, passes them to
 * the base class and invalidates so the first pass runs. setOrderItem stores the bean, sets dirty
 * bit 1 and requests a rebind. executeBindings reads the store name when bit 1 or 2 is set and
 * writes it into storeNameView, writing null when the bean is null.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderItemBean;

public class OrderMainStoreItemBinding extends AbstractOrderMainStoreItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-mapped views take slots 2 to 16. Slot 1 is left for the store name view, which is
        // located through its binding tag, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_main_store_item_line, 2);
        sViewsWithIds.put(R.id.order_main_store_item_ll_icon, 3);
        sViewsWithIds.put(R.id.order_main_store_item_iv_icon, 4);
        sViewsWithIds.put(R.id.order_payment_time_tv, 5);
        sViewsWithIds.put(R.id.order_main_store_item_top_line, 6);
        sViewsWithIds.put(R.id.order_main_store_item_rv, 7);
        sViewsWithIds.put(R.id.order_main_store_item_tv_more, 8);
        sViewsWithIds.put(R.id.order_main_store_item_tv_fold, 9);
        sViewsWithIds.put(R.id.order_main_store_item_tv_number, 10);
        sViewsWithIds.put(R.id.order_main_store_item_tv_money, 11);
        sViewsWithIds.put(R.id.order_main_store_item_bottom_line, 12);
        sViewsWithIds.put(R.id.order_main_store_item_tv_later_time_name, 13);
        sViewsWithIds.put(R.id.order_main_store_item_tv_serial_number, 14);
        sViewsWithIds.put(R.id.order_main_store_item_tv_invoice, 15);
        sViewsWithIds.put(R.id.order_main_store_item_tv_later_state, 16);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;




    public OrderMainStoreItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots cover indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private OrderMainStoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not in numeric order.
        // storeNameView comes from slot 1, and every other slot must stay aligned with the ids
        // above.
        super(bindingComponent, root, 0, (View) bindings[12], (ImageView) bindings[4], (View) bindings[2], (RelativeLayout) bindings[3], (RecyclerView) bindings[7], (View) bindings[6], (TextView) bindings[9], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[13], (TextView) bindings[11], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[1], (TextView) bindings[14], (TextView) bindings[5]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The store name view is the one view bound to data, so its tag is cleared just like the
        // root's.
        this.storeNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 passes the 0x3 mask, so the store name is written even if no item was
            // ever set.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only id 26 and returns false for anything else.
        if (26 == variableId) {
            setOrderItem((OrderItemBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrderItem(@Nullable OrderItemBean orderItem) {
        this.orderItem = orderItem;
        synchronized(this) {
            // Example: flags that are 0 after a pass become 1, which passes the mask and makes the
            // next pass re-read the store name.
            mDirtyFlags |= 1;
        }
        // Uses the id that setVariable accepts, so property observers see the change.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen in one locked step, so a concurrent setter's bit is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when the bean is null, so the text view is set to null rather than keeping
        // the previous row's name.
        java.lang.String orderItemStoreName = null;
        cn.velveren.app.order.model.OrderItemBean orderItem = this.orderItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (orderItem != null) {
                    // read orderItem.storeName
                    orderItemStoreName = orderItem.getStoreName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same mask as the read above, so the value written comes from the same flag
            // snapshot as the value read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeNameView, orderItemStoreName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
