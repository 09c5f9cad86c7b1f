/*
 * Fills one buy-again row from an OrderAgainGoodsBean: the name goes to nameText and isSelect goes
 * to the check box. setGoods stores the bean, raises dirty bit 0x1 and schedules a rebind.
 * executeBindings later takes and clears the flags under the lock, then writes both views if bit
 * 0x1 or 0x2 is set. Changes inside the bean are not observed, so the views update only when
 * setGoods or invalidateAll runs again.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderAgainGoodsBean;

public class OrderAgainItemBindingImpl extends OrderAgainItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_again_item_layout, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public OrderAgainItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 slots: root (0), the check box (1) and the name (2) by tag, the row (3) by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OrderAgainItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The row in slot 3 was found by its id, so only the tag-found views and the root need
        // their tags cleared.
        this.checkBox.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "all" bit; 0x1 is goods.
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
        // 15 is the variable id of goods. Any other id leaves the binding untouched and returns
        // false, and a value that is not an OrderAgainGoodsBean throws ClassCastException.
        if (15 == variableId) {
            setGoods((OrderAgainGoodsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGoods(OrderAgainGoodsBean Goods) {
        // Stored before the bit is set under the lock, so a pass that sees bit 0x1 also sees this
        // bean.
        this.mGoods = Goods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setGoods during the view writes
        // leaves its own bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderAgainGoodsBean goods = mGoods;
        java.lang.String goodsName = null;
        boolean goodsIsSelect = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean binds a null name and an unchecked box instead of keeping the old
            // values.
            if (goods != null) {
                goodsName = goods.getGoodsName();
                goodsIsSelect = goods.isSelect();
            }
            TextViewBindingAdapter.setText(this.nameText, goodsName);
            // The box shows isSelect as it was in this pass. A tap changes the box, but nothing
            // here writes the change back to the bean.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, goodsIsSelect);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
}
