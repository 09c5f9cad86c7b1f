/*
 * Concrete binding for a returned goods list row. It pulls twelve id-mapped views, including a
 * recycler view and a right-side layout, from the layout and hands them to the base class in its
 * parameter order. The order return bean arrives through setVariable with id 15 or through
 * setOrderReturn, and is only stored. executeBindings clears the dirty flags and writes nothing,
 * so view content is not set by this class.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderReturnListBean;

public class ReturnedGoodsBinding extends AbstractReturnedGoodsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 come from these ids and slot 0 is the root; no view is located by tag.
        sViewsWithIds.put(R.id.returned_goods_item_line, 1);
        sViewsWithIds.put(R.id.returned_goods_tv_order_no_name, 2);
        sViewsWithIds.put(R.id.returned_goods_tv_order_no, 3);
        sViewsWithIds.put(R.id.returned_goods_tv_state, 4);
        sViewsWithIds.put(R.id.returned_goods_ll_image, 5);
        sViewsWithIds.put(R.id.returned_goods_ll_right, 6);
        sViewsWithIds.put(R.id.returned_goods_tv_number, 7);
        sViewsWithIds.put(R.id.returned_goods_tv_moneyes, 8);
        sViewsWithIds.put(R.id.returned_goods_tv_money, 9);
        sViewsWithIds.put(R.id.returned_goods_tv_later_time_name, 10);
        sViewsWithIds.put(R.id.returned_goods_tv_later_time, 11);
        sViewsWithIds.put(R.id.returned_goods_tv_later_state, 12);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;




    public ReturnedGoodsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, indices 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ReturnedGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Most text views are passed in reverse slot order, 12 down to 7, then 3, 2 and 4, to
        // follow the base constructor's parameters. Renumbering the ids above needs the same
        // change here.
        super(bindingComponent, root, 0, (View) bindings[1], (RecyclerView) bindings[5], (RelativeLayout) bindings[6], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag once it is stored.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the flags to 2 and schedules a rebind whose pass only zeros them.
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero flag, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 15 is accepted; any other id returns false and leaves the bean as it was.
        if (15 == variableId) {
            setOrderReturn((OrderReturnListBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrderReturn(@Nullable OrderReturnListBean orderReturn) {
        // A plain store, with no dirty bit, notification or rebind.
        this.orderReturn = orderReturn;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags finishes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change, since no observable field is registered.
        return false;
    }
}
