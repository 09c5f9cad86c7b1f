/*
 * Writes a CouponItem's coupon type into couponTypeText. setCouponItem, called directly or through
 * setVariable with id 10, stores the item, sets bit 0x1 and schedules a rebind. Id 16 stores the
 * coupon list and leaves the flags alone. executeBindings applies the type whenever bit 0x1 or the
 * full-invalidation bit 0x4 is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.coupon.model.CouponItem;

import java.util.List;

public class CouponCenterContentBindingImpl extends CouponCenterContentBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by id; slot 1, couponTypeText, is found by its binding tag.
        sViewsWithIds.put(R.id.coupon_center_constraintlayout, 2);
        sViewsWithIds.put(R.id.coupon_center_content_rv, 3);
    }

    public CouponCenterContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CouponCenterContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[1]
                );

        // Clears the binding tag on the one view that bindings write to.
        this.couponTypeText.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit and passes the 0x5 mask below.
                mDirtyFlags = 0x4L;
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
        // 10 selects the item and 16 the list; any other id returns false.
        if (10 == variableId) {
            setCouponItem((CouponItem) variable);
        }
        else if (16 == variableId) {
            // The raw cast accepts any List, whatever its element type.
            setCouponList((List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponItem(CouponItem CouponItem) {
        this.couponItem = CouponItem;
        synchronized(this) {
            // OR preserves a queued full invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    // the list is not used by any binding expression, so no rebind is requested
    public void setCouponList(List CouponList) {
        this.couponList = CouponList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs during the pass schedule another
            // one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // couponItem
        CouponItem couponItem = this.couponItem;
        // couponItem.couponType
        String couponItemCouponType = null;

        // 0x5 is a new item (0x1) or a full invalidation (0x4); with a null item the type stays
        // null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (couponItem != null) {
                    // read couponItem.couponType
                    couponItemCouponType = couponItem.getCouponType();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The type goes to the adapter unchanged, so with no item or a null type the view
            // receives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponTypeText, couponItemCouponType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
