/*
 * Concrete binding for an order item row that maps the image view and three text views out of the
 * layout and passes them to the base class. It accepts an order item through setVariable or
 * setOrderItem, which only store it. executeBindings clears the dirty flags without touching any
 * view.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.OrderItemVO;

public class OrderMainItemBinding extends AbstractOrderMainItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers fix which bindings entry each view lands in. The constructor relies
        // on money at 4, name at 2, number at 3 and the image at 1.
        sViewsWithIds.put(R.id.order_main_store_rv_iv, 1);
        sViewsWithIds.put(R.id.order_main_item_tv_name, 2);
        sViewsWithIds.put(R.id.order_main_item_tv_number, 3);
        sViewsWithIds.put(R.id.order_main_item_tv_money, 4);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;




    public OrderMainItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OrderMainItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (money, name, number, image), so the slots
        // are picked out of numeric order to match.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[3], (AsyncImageView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the root's binding tag after capture.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Resets the flags to 2 and schedules a rebind, whose only effect is to clear them again.
        synchronized (this) {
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
        // Id 26 is the only variable handled; any other id returns false.
        if (26 == variableId) {
            setOrderItem((OrderItemVO) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrderItem(@Nullable OrderItemVO orderItem) {
        // Stores the item only; no dirty bit or rebind follows.
        this.orderItem = orderItem;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags ends the pass, and no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
