/*
 * Holds typed references to the views of the expired-coupon layout together with the
 * DiscountCouponItem shown in it. The protected constructor copies each view argument into the
 * final field of the same name, and the subclass supplies them from its mapped binding slots.
 * Unlike the other coupon bases, this one has an overdue image view and no tag image or hints
 * label. setCouponItem is abstract so the subclass can record the item and schedule its own
 * rebind; no getter for mItem is declared.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.model.DiscountCouponItem;

public abstract class BaseDiscountCouponExpiredBinding extends ViewDataBinding {
    @NonNull
    public final TextView discountCouponTag;
    @NonNull
    public final ConstraintLayout dcDiscountPriceCl;
    @NonNull
    public final TextView discountCouponApplyType;
    @NonNull
    public final TextView discountCouponCategoryTv;
    @NonNull
    public final TextView discountCouponDescribe;
    @NonNull
    public final AppCompatImageView discountCouponIvOverDue;
    @NonNull
    public final ConstraintLayout discountCouponRlMoney;
    @NonNull
    public final TextView discountCouponTvMoney;
    @NonNull
    public final TextView discountCouponTvTime;
    @NonNull
    public final TextView discountCouponTvUseCondition;
    @NonNull
    public final TextView hintsTv;

    /**
     * Protected so that the subclass's setter and binding pass can share it; it starts null, and
     * the subclass treats null as coupon type 0.
     */
    protected DiscountCouponItem mItem;

    /**
     * The arguments are stored in parameter order, which starts with discountCouponTag and ends
     * with hintsTv rather than following the field declarations.
     */
    protected BaseDiscountCouponExpiredBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView discountCouponTag
        , ConstraintLayout dcDiscountPriceCl
        , TextView discountCouponApplyType
        , TextView discountCouponCategoryTv
        , TextView discountCouponDescribe
        , AppCompatImageView discountCouponIvOverDue
        , ConstraintLayout discountCouponRlMoney
        , TextView discountCouponTvMoney
        , TextView discountCouponTvTime
        , TextView discountCouponTvUseCondition
        , TextView hintsTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountCouponTag = discountCouponTag;
        this.dcDiscountPriceCl = dcDiscountPriceCl;
        this.discountCouponApplyType = discountCouponApplyType;
        this.discountCouponCategoryTv = discountCouponCategoryTv;
        this.discountCouponDescribe = discountCouponDescribe;
        this.discountCouponIvOverDue = discountCouponIvOverDue;
        this.discountCouponRlMoney = discountCouponRlMoney;
        this.discountCouponTvMoney = discountCouponTvMoney;
        this.discountCouponTvTime = discountCouponTvTime;
        this.discountCouponTvUseCondition = discountCouponTvUseCondition;
        this.hintsTv = hintsTv;
    }

    /**
     * The subclass stores the item in mItem, sets its item bit, notifies the property change and
     * requests a rebind.
     */
    public abstract void setCouponItem(@Nullable DiscountCouponItem CouponItem);

}
