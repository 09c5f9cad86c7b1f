/*
 * Drives the visibility of the coupon tag text and the hints text in the coupon detail layout from
 * a DiscountViewModel's detail LiveData. setCouponViewModel sets bit 0x2, and a change in the
 * observed LiveData sets bit 0x1 through onFieldChange. invalidateAll sets 0x4, which stands for
 * every binding. executeBindings walks model, LiveData, value and template info down to
 * couponType, re-registers the LiveData in local slot 0 on each pass, and sets the two
 * visibilities from whether the type is 1 or 2. Any missing link in that chain is read as type 0.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.velveren.app.R;
import cn.velveren.app.discount.model.DiscountCouponDetail;
import cn.velveren.app.discount.model.DiscountCouponItem;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;

public class DiscountCouponDetailBinding extends BaseDiscountCouponDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.discount_coupon_rl_money, 3);
        sViewsWithIds.put(R.id.discount_coupon_tag, 4);
        sViewsWithIds.put(R.id.dc_discount_price_cl, 5);
        sViewsWithIds.put(R.id.discount_coupon_tv_money, 6);
        sViewsWithIds.put(R.id.discount_coupon_tv_use_condition, 7);
        sViewsWithIds.put(R.id.cl_desc, 8);
        sViewsWithIds.put(R.id.discount_coupon_category_tv, 9);
        sViewsWithIds.put(R.id.discount_coupon_describe, 10);
        sViewsWithIds.put(R.id.discount_coupon_tv_coupon_hints, 11);
        sViewsWithIds.put(R.id.discount_coupon_tv_time, 12);
        sViewsWithIds.put(R.id.discount_coupon_apply_type, 13);
        sViewsWithIds.put(R.id.dash_line, 14);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public DiscountCouponDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: slot 0 is the root, slots 1 and 2 are the tag TextView and hintsTv, which
        // are outside the id table, and slots 3 to 14 come from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private DiscountCouponDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the detail LiveData. Slot 4, the view
        // with id discount_coupon_tag, is passed as the image view discountCouponTagIv, while the
        // discountCouponTag TextView comes from slot 1.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (View) bindings[14]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (cn.velveren.app.widget.labelview.LabelView) bindings[11]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
        );
        // These views and the root are not found through the id table; their tags are cleared here
        // once the references are kept.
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
            // Assigned rather than OR-ed, because 0x4 already implies every other bit.
            mDirtyFlags = 0x4L;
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
        // Only id 26 is accepted; any other id returns false.
        if (26 == variableId) {
            setCouponViewModel((cn.velveren.app.discount.viewmodel.DiscountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCouponViewModel(@Nullable DiscountViewModel CouponViewModel) {
        this.mCouponViewModel = CouponViewModel;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x7, so a new model makes the next pass re-read the whole
            // chain and re-register its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings; there are no other observed
        // slots, so any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeCouponViewModelCouponDetailLiveData((androidx.lifecycle.LiveData<cn.velveren.app.discount.model.DiscountCouponDetail>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCouponViewModelCouponDetailLiveData(androidx.lifecycle.LiveData<cn.velveren.app.discount.model.DiscountCouponDetail> CouponViewModelCouponDetailLiveData, int fieldId) {
        // field id 0 stands for any change of the observed value
        if (fieldId == 0) {
            // Bit 0x1 makes the next pass re-read couponType from the new value, and returning
            // true reports that a rebind is needed.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiscountViewModel couponViewModel = mCouponViewModel;
        int discountCouponTagVisibility = 0;
        int hintsTvVisibility;

        // Mask 0x7 is LiveData change, model change or invalidate-all; if none is set, both views
        // keep their current visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            DiscountCouponItem couponViewModelCouponDetailLiveDataValueTemplateInfo = null;
            androidx.lifecycle.LiveData<DiscountCouponDetail> couponViewModelCouponDetailLiveData = null;
            DiscountCouponDetail couponViewModelCouponDetailLiveDataValue = null;
            int couponViewModelCouponDetailLiveDataValueTemplateInfoCouponType = 0;

            // Each read is guarded, so a null model, LiveData, value or template info leaves
            // couponType at 0.
            if (couponViewModel != null) {
                // read couponViewModel.couponDetailLiveData
                couponViewModelCouponDetailLiveData = couponViewModel.getCouponDetailLiveData();
            }
            // Done on every pass, even when the LiveData is null, so observer slot 0 follows the
            // LiveData of the model currently set.
            updateLiveDataRegistration(0, couponViewModelCouponDetailLiveData);

            if (couponViewModelCouponDetailLiveData != null) {
                // read couponViewModel.couponDetailLiveData.value
                couponViewModelCouponDetailLiveDataValue = couponViewModelCouponDetailLiveData.getValue();
            }

            if (couponViewModelCouponDetailLiveDataValue != null) {
                // read couponViewModel.couponDetailLiveData.value.templateInfo
                couponViewModelCouponDetailLiveDataValueTemplateInfo = couponViewModelCouponDetailLiveDataValue.getTemplateInfo();
            }

            if (couponViewModelCouponDetailLiveDataValueTemplateInfo != null) {
                // read couponViewModel.couponDetailLiveData.value.templateInfo.couponType
                couponViewModelCouponDetailLiveDataValueTemplateInfoCouponType = couponViewModelCouponDetailLiveDataValueTemplateInfo.getCouponType();
            }

            // read couponViewModel.couponDetailLiveData.value.templateInfo.couponType == 2
            boolean couponTypeIsTwo = couponViewModelCouponDetailLiveDataValueTemplateInfoCouponType == 2;
            // read couponViewModel.couponDetailLiveData.value.templateInfo.couponType == 1
            boolean couponTypeIsOne = couponViewModelCouponDetailLiveDataValueTemplateInfoCouponType == 1;
            if ((dirtyFlags & 0x7L) != 0) {
                if (couponTypeIsTwo) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (couponTypeIsOne) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: type 2 gives hintsTv VISIBLE and the tag GONE; type 1 leaves the tag at 0,
            // which is View.VISIBLE, and hides hintsTv; any other type, including the fallback 0,
            // hides both.
            hintsTvVisibility = couponTypeIsTwo ? View.VISIBLE : View.GONE;
            if (!couponTypeIsOne) {
                discountCouponTagVisibility = View.GONE;
            }
        } else {
            // Reached only when no bit in 0x7 is set, and the write below uses the same mask, so
            // this value is never applied.
            hintsTvVisibility = 0;
        }
        // Both visibilities are written together, so the tag and hints views never reflect
        // different passes.
        if ((dirtyFlags & 0x7L) != 0) {

            this.discountCouponTag.setVisibility(discountCouponTagVisibility);
            this.hintsTv.setVisibility(hintsTvVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponViewModel.couponDetailLiveData
        flag 1 (0x2L): couponViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): couponType != 1
        flag 4 (0x10L): couponType == 1
        flag 5 (0x20L): couponType != 2
        flag 6 (0x40L): couponType == 2
    flag mapping end*/
}
