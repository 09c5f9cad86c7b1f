/*
 * Binds one CouponPair, a coupon entity plus a checked state, into a coupon list item. The item
 * shows a title, amount, scene text, validity period, use condition, status label, sale-type
 * lines, an unavailable-reason line, a background and a check box. setCouponPair stores the pair,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings reads each
 * coupon value once into locals, derives visibilities, texts and the background from them, then
 * writes all views in one block when either bit is set. The coupon's validity drives the
 * background, the clickability of the item, and the enabled state of the check box and the time
 * text.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.settle.dialog.CouponPair;
import cn.velveren.app.settle.model.CouponEntity;
import cn.velveren.app.utils.binding.ViewBindings;

public class SettleCouponItemBindingImpl extends SettleCouponItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 to 14 are found by id through this map; slots 0 to 11 are not listed here, and the
     * constructor resets the tags of those twelve views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.discount_coupon_tag, 12);
        sViewsWithIds.put(R.id.dc_discount_price_cl, 13);
        sViewsWithIds.put(R.id.dialog_settle_coupon_content, 14);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The unavailable-reason text at slot 11 has no public field, so only executeBindings sets its
     * text and visibility.
     */
    private final android.widget.TextView mboundView11;

    public SettleCouponItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 slots, one more than the highest index, 14, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SettleCouponItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.widget.CouponTitleView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (cn.velveren.app.widget.labelview.LabelView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[10]
            );
        this.couponTitleView.setTag(null);
        this.saleTypeZeroText.setTag(null);
        this.sceneTypeText.setTag(null);
        this.couponContentLayout.setTag(null);
        this.couponStatusLabel.setTag(null);
        this.amountText.setTag(null);
        this.validTimeText.setTag(null);
        this.useConditionText.setTag(null);
        this.saleTypeOneText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.couponCheckBox.setTag(null);
        setRootTag(root);
        // Starts the dirty state at 0x2 so the first pass fills every view, using null-pair values
        // if no pair has been set yet.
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
        // Only the id that setCouponPair passes to notifyPropertyChanged is accepted; any other id
        // returns false with no change.
        if (15 == variableId) {
            setCouponPair((cn.velveren.app.settle.dialog.CouponPair) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponPair(cn.velveren.app.settle.dialog.CouponPair CouponPair) {
        this.mCouponPair = CouponPair;
        synchronized(this) {
            // The bit is set under the lock so it is not lost if executeBindings is taking the
            // flags concurrently.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered. Changes inside a CouponPair after it is set are
        // therefore not shown until setCouponPair or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared in one locked step; a later setCouponPair sets a fresh
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        CouponPair couponPair = mCouponPair;
        java.lang.String couponType = null;
        java.lang.String couponTitle = null;
        boolean couponValid = false;
        int saleTypeZeroVisibility = 0;
        java.lang.String couponSceneTypeTxt = null;
        Drawable couponBackground = null;
        java.lang.String couponStatusText = null;
        java.lang.String couponAmountOfMoney = null;
        java.lang.String couponValidTime = null;
        java.lang.String couponUseConditionMoney = null;
        int saleTypeOneVisibility = 0;
        java.lang.String couponUnavailabe = null;
        int couponUnavailabeVisibility = 0;
        boolean couponPairChecked = false;

        // 0x3 covers setCouponPair (0x1) and invalidateAll (0x2). Every derived value is computed
        // inside this block and written in the matching block below.
        if ((dirtyFlags & 0x3L) != 0) {
                CouponEntity couponCoupon = null;
                int couponCouponStatus = 0;
                int couponCouponSaleType = 0;
                java.lang.String couponBeginTime = null;
                java.lang.String couponEndTime = null;

                // A null pair leaves the coupon null and the check box unchecked.
                if (couponPair != null) {
                    // read couponPair.coupon
                    couponCoupon = couponPair.getCoupon();
                    // read couponPair.checked
                    couponPairChecked = couponPair.getChecked();
                }
                // A null coupon leaves all texts null and all numbers at 0. The item then shows as
                // invalid with the overdue background, with status new and the sale type 0 line
                // visible.
                if (couponCoupon != null) {
                    couponEndTime = couponCoupon.getEndTime();
                    couponUnavailabe = couponCoupon.getUnavailabe();
                    couponCouponStatus = couponCoupon.getCouponStatus();
                    couponType = couponCoupon.getCouponType();
                    couponAmountOfMoney = couponCoupon.getAmountOfMoney();
                    couponValid = couponCoupon.isValid();
                    couponBeginTime = couponCoupon.getBeginTime();
                    couponSceneTypeTxt = couponCoupon.sceneTypeTxt();
                    couponTitle = couponCoupon.getTitle();
                    couponCouponSaleType = couponCoupon.getCouponSaleType();
                    couponUseConditionMoney = couponCoupon.getUseConditionMoney();
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    if (couponValid) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // TextUtils.isEmpty is also true for null, so a missing reason, including one from
                // a null coupon, hides the line.
                boolean couponUnavailabeEmpty = TextUtils.isEmpty(couponUnavailabe);
                // Status 0 reads as new; any other value, including an unknown one, gets the
                // overdue text.
                boolean couponStatusNew = couponCouponStatus == 0;
                // read couponPair.coupon.valid ? @drawable/discount_coupon_item_bg : @drawable/discount_coupon_item_over_due_bg
                couponBackground = couponValid ? AppCompatResources.getDrawable(this.couponContentLayout.getContext(), R.drawable.discount_coupon_item_bg) : AppCompatResources.getDrawable(this.couponContentLayout.getContext(), R.drawable.discount_coupon_item_over_due_bg);
                // Formats the validity period into the settle_coupon_time_to string, with begin
                // time and end time as its two arguments.
                couponValidTime = this.validTimeText.getResources().getString(R.string.settle_coupon_time_to, couponBeginTime, couponEndTime);
                // Sale types 0 and 1 each show their own line, and any other value hides both. For
                // example, sale type 2 sets both visibilities to GONE.
                boolean couponSaleTypeZero = couponCouponSaleType == 0;
                boolean couponSaleTypeOne = couponCouponSaleType == 1;

                if ((dirtyFlags & 0x3L) != 0) {
                    if (couponUnavailabeEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (couponStatusNew) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (couponSaleTypeZero) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (couponSaleTypeOne) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // The line is shown only when a non-empty reason is present; a null reason gives
                // GONE.
                couponUnavailabeVisibility = couponUnavailabeEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // read couponPair.coupon.couponStatus == 0 ? @string/settle_coupon_new : @string/settle_coupon_overdue
                couponStatusText = couponStatusNew ? this.couponStatusLabel.getResources().getString(R.string.settle_coupon_new) : this.couponStatusLabel.getResources().getString(R.string.settle_coupon_overdue);
                saleTypeZeroVisibility = couponSaleTypeZero ? android.view.View.VISIBLE : android.view.View.GONE;
                saleTypeOneVisibility = couponSaleTypeOne ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // All views are written together, so each pass leaves the item consistent with one
        // snapshot of the pair.
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on every pass where 0x3 is set, even with a null coupon, in which case it
            // passes null texts and false.
            ViewBindings.bindCouponTitle(this.couponTitleView, couponType, couponTitle, couponValid);
            this.saleTypeZeroText.setVisibility(saleTypeZeroVisibility);
            TextViewBindingAdapter.setText(this.sceneTypeText, couponSceneTypeTxt);
            ViewBindingAdapter.setBackground(this.couponContentLayout, couponBackground);
            this.couponStatusLabel.setTextContent(couponStatusText);
            TextViewBindingAdapter.setText(this.amountText, couponAmountOfMoney);
            // couponValid also makes the whole item clickable and enables the check box, so for an
            // invalid coupon the item, the time text and the check box are all switched off.
            this.validTimeText.setEnabled(couponValid);
            TextViewBindingAdapter.setText(this.validTimeText, couponValidTime);
            TextViewBindingAdapter.setText(this.useConditionText, couponUseConditionMoney);
            this.saleTypeOneText.setVisibility(saleTypeOneVisibility);
            this.mboundView0.setClickable(couponValid);
            TextViewBindingAdapter.setText(this.mboundView11, couponUnavailabe);
            this.mboundView11.setVisibility(couponUnavailabeVisibility);
            this.couponCheckBox.setEnabled(couponValid);
            // The check state comes from the pair, not the coupon, and is false when the pair is
            // null.
            CompoundButtonBindingAdapter.setChecked(this.couponCheckBox, couponPairChecked);
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
