/*
 * Holds typed references to the views of a coupon list item layout, including a use button and a
 * detail image, plus the DiscountCouponItem it shows. A subclass finds the views and passes them
 * to the protected constructor, which stores each argument in the final field of the same name.
 * The parameter order is not the field order, so call sites must follow the parameter list.
 * setCouponItem is abstract so the subclass can keep its own dirty bits; mItem is protected so
 * that setter and the subclass's binding pass can share the item.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.model.DiscountCouponItem;
import cn.velveren.app.widget.labelview.LabelView;

public abstract class BaseDiscountCouponItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView discountCouponTag;
    @NonNull
    public final ConstraintLayout dcDiscountPriceCl;
    @NonNull
    public final TextView discountCouponApplyType;
    /**
     * This is the one Button among the coupon bases, and the item subclass's binding pass sets no
     * listener on it, so any click handling has to be attached through this field.
     */
    @NonNull
    public final Button discountCouponBtnToUse;
    @NonNull
    public final TextView discountCouponCategoryTv;
    @NonNull
    public final TextView discountCouponDescribe;
    @NonNull
    public final AppCompatImageView discountCouponIvDetail;
    @NonNull
    public final ConstraintLayout discountCouponRlMoney;
    @NonNull
    public final AppCompatImageView discountCouponTagIv;
    @NonNull
    public final LabelView discountCouponTvCouponHints;
    @NonNull
    public final TextView discountCouponTvMoney;
    @NonNull
    public final TextView discountCouponTvTime;
    @NonNull
    public final TextView discountCouponTvUseCondition;
    @NonNull
    public final TextView hintsTv;

    /**
     * The subclass's setter writes it and its binding pass reads couponType from it, using 0 when
     * the item is null.
     */
    protected DiscountCouponItem mItem;

    /**
     * The TextView discountCouponTag and the image view discountCouponTagIv are distinct
     * parameters, and the subclass fills the image view from the slot whose id is
     * discount_coupon_tag.
     */
    protected BaseDiscountCouponItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView discountCouponTag
        , ConstraintLayout dcDiscountPriceCl
        , TextView discountCouponApplyType
        , Button discountCouponBtnToUse
        , TextView discountCouponCategoryTv
        , TextView discountCouponDescribe
        , AppCompatImageView discountCouponIvDetail
        , ConstraintLayout discountCouponRlMoney
        , AppCompatImageView discountCouponTagIv
        , LabelView discountCouponTvCouponHints
        , TextView discountCouponTvMoney
        , TextView discountCouponTvTime
        , TextView discountCouponTvUseCondition
        , TextView hintsTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountCouponTag = discountCouponTag;
        this.dcDiscountPriceCl = dcDiscountPriceCl;
        this.discountCouponApplyType = discountCouponApplyType;
        this.discountCouponBtnToUse = discountCouponBtnToUse;
        this.discountCouponCategoryTv = discountCouponCategoryTv;
        this.discountCouponDescribe = discountCouponDescribe;
        this.discountCouponIvDetail = discountCouponIvDetail;
        this.discountCouponRlMoney = discountCouponRlMoney;
        this.discountCouponTagIv = discountCouponTagIv;
        this.discountCouponTvCouponHints = discountCouponTvCouponHints;
        this.discountCouponTvMoney = discountCouponTvMoney;
        this.discountCouponTvTime = discountCouponTvTime;
        this.discountCouponTvUseCondition = discountCouponTvUseCondition;
        this.hintsTv = hintsTv;
    }

    /**
     * Implemented by storing the item, setting bit 0x1 and requesting a rebind, so a new item
     * refreshes the tag and hints visibility.
     */
    public abstract void setCouponItem(@Nullable DiscountCouponItem CouponItem);

}
