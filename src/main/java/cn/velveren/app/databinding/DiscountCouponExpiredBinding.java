/*
 * Drives the visibility of the tag text and the hints text in the expired-coupon layout from the
 * couponType of a DiscountCouponItem. setCouponItem stores the item in mItem, sets bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2, which stands for every binding. executeBindings
 * takes and clears the bits under the lock and, when either is set, reads couponType, using 0 for
 * a null item. It then shows hintsTv only for type 2 and keeps the tag visible only for type 1.
 * Nothing is observed, so onFieldChange always returns false.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.velveren.app.R;
import cn.velveren.app.discount.model.DiscountCouponItem;

public class DiscountCouponExpiredBinding extends BaseDiscountCouponExpiredBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.discount_coupon_rl_money, 3);
        sViewsWithIds.put(R.id.dc_discount_price_cl, 4);
        sViewsWithIds.put(R.id.discount_coupon_tv_money, 5);
        sViewsWithIds.put(R.id.discount_coupon_tv_use_condition, 6);
        sViewsWithIds.put(R.id.discount_coupon_category_tv, 7);
        sViewsWithIds.put(R.id.discount_coupon_describe, 8);
        sViewsWithIds.put(R.id.discount_coupon_iv_over_due, 9);
        sViewsWithIds.put(R.id.discount_coupon_tv_time, 10);
        sViewsWithIds.put(R.id.discount_coupon_apply_type, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public DiscountCouponExpiredBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 is the root, 1 and 2 are the tag and hints TextViews outside the id
        // table, and 3 to 11 come from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DiscountCouponExpiredBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing observable is watched; the views follow the base
        // constructor's parameter order, for example slot 2 is passed last as hintsTv.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
        );
        // The two views changed by executeBindings, and the root, have their tags cleared once
        // located.
        this.discountCouponTag.setTag(null);
        this.hintsTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 covers every expression, so assigning it discards nothing that matters.
            mDirtyFlags = 0x2L;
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
        // 3 selects the item here, the same id the other item binding uses.
        if (3 == variableId) {
            setCouponItem((cn.velveren.app.discount.model.DiscountCouponItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCouponItem(@Nullable DiscountCouponItem CouponItem) {
        // Bit 0x1 falls inside mask 0x3, so each new item, null included, causes both visibilities
        // to be recomputed.
        this.mItem = CouponItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so bits set by a concurrent setCouponItem survive for
        // the following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiscountCouponItem couponItem = mItem;
        int discountCouponTagVisibility = 0;
        int hintsTvVisibility;

        // Mask 0x3 is the item bit or invalidate-all; with neither set, the views are left as they
        // are.
        if ((dirtyFlags & 0x3L) != 0) {
            int couponItemCouponType = 0;
            // A null item leaves the type at 0, which later hides both views.
            if (couponItem != null) {
                // read couponItem.couponType
                couponItemCouponType = couponItem.getCouponType();
            }

            // read couponItem.couponType == 2
            boolean couponTypeIsTwo = couponItemCouponType == 2;
            // read couponItem.couponType == 1
            boolean couponTypeIsOne = couponItemCouponType == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (couponTypeIsTwo) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (couponTypeIsOne) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // Example: type 2 gives hintsTv VISIBLE and the tag GONE; type 1 hides hintsTv and
            // keeps the tag at 0, View.VISIBLE; types 0 and 3 hide both.
            hintsTvVisibility = couponTypeIsTwo ? View.VISIBLE : View.GONE;
            if (!couponTypeIsOne) {
                discountCouponTagVisibility = View.GONE;
            }
        } else {
            // Only taken when no bit in 0x3 is set, and in that case the setVisibility calls below
            // are skipped, so this value is never used.
            hintsTvVisibility = 0;
        }
        // Both views are updated in the same step, so their visibilities always come from one
        // couponType.
        if ((dirtyFlags & 0x3L) != 0) {

            this.discountCouponTag.setVisibility(discountCouponTagVisibility);
            this.hintsTv.setVisibility(hintsTvVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponItem
        flag 1 (0x2L): null
        flag 2 (0x4L): couponItem.couponType != 2
        flag 3 (0x8L): couponItem.couponType == 2
        flag 4 (0x10L): couponItem.couponType != 1
        flag 5 (0x20L): couponItem.couponType == 1
    flag mapping end*/
}
