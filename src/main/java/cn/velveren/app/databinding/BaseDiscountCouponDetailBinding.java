/*
 * Holds typed references to the views of the coupon detail layout and the DiscountViewModel bound
 * to it. A subclass locates the views and hands them to the protected constructor, which stores
 * each one in the final field of the same name. The parameter order differs from the field
 * declaration order, so call sites must follow the parameter list. setCouponViewModel is abstract
 * so the subclass can set its own dirty bits, and getCouponViewModel returns whatever is currently
 * in mCouponViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.widget.labelview.LabelView;

public abstract class BaseDiscountCouponDetailBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clDesc;
    @NonNull
    public final View dashLine;
    @NonNull
    public final TextView discountCouponApplyType;
    @NonNull
    public final TextView discountCouponCategoryTv;
    @NonNull
    public final TextView discountCouponDescribe;
    @NonNull
    public final ConstraintLayout dcDiscountPriceCl;
    @NonNull
    public final TextView discountCouponTag;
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
     * Shared with the subclass, whose setter writes it and whose binding pass reads the detail
     * LiveData from it; it starts null.
     */
    protected DiscountViewModel mCouponViewModel;

    /**
     * _localFieldCount is the number of observed slots the subclass keeps; the detail subclass
     * passes 1 for its one LiveData. The TextView discountCouponTag and the image view
     * discountCouponTagIv are separate parameters and must not be swapped.
     */
    protected BaseDiscountCouponDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clDesc
        , View dashLine
        , TextView discountCouponTag
        , ConstraintLayout dcDiscountPriceCl
        , TextView discountCouponApplyType
        , TextView discountCouponCategoryTv
        , TextView discountCouponDescribe
        , ConstraintLayout discountCouponRlMoney
        , AppCompatImageView discountCouponTagIv
        , LabelView discountCouponTvCouponHints
        , TextView discountCouponTvMoney
        , TextView discountCouponTvTime
        , TextView discountCouponTvUseCondition
        , TextView hintsTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clDesc = clDesc;
        this.dashLine = dashLine;
        this.discountCouponTag = discountCouponTag;
        this.dcDiscountPriceCl = dcDiscountPriceCl;
        this.discountCouponApplyType = discountCouponApplyType;
        this.discountCouponCategoryTv = discountCouponCategoryTv;
        this.discountCouponDescribe = discountCouponDescribe;
        this.discountCouponRlMoney = discountCouponRlMoney;
        this.discountCouponTagIv = discountCouponTagIv;
        this.discountCouponTvCouponHints = discountCouponTvCouponHints;
        this.discountCouponTvMoney = discountCouponTvMoney;
        this.discountCouponTvTime = discountCouponTvTime;
        this.discountCouponTvUseCondition = discountCouponTvUseCondition;
        this.hintsTv = hintsTv;
    }

    /**
     * The detail subclass stores the argument in mCouponViewModel, sets its model bit and requests
     * a rebind, which is what lets getCouponViewModel read it back.
     */
    public abstract void setCouponViewModel(@Nullable DiscountViewModel CouponViewModel);

    public DiscountViewModel getCouponViewModel() {
        return mCouponViewModel;
    }
}
