/*
 * Abstract base for a coupon row binding that holds thirteen views and one coupon pair. The
 * constructor passes the binding component, root and local field count to ViewDataBinding, then
 * stores each view argument in the final field of the same name, so the references stay fixed for
 * the life of the binding. The base class never writes mCouponPair itself: setCouponPair is left
 * to the subclass, and getCouponPair just returns whatever that stored.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.dialog.CouponPair;
import cn.velveren.app.widget.CouponTitleView;
import cn.velveren.app.widget.labelview.LabelView;

/**
 * Base of the settle coupon dialog's row binding (settle_coupon_item): the row's views in the order
 * SettleCouponItemBindingImpl passes them, and the coupon pair it shows.
 */
public abstract class SettleCouponItemBinding extends ViewDataBinding {
    public final CouponTitleView couponTitleView;
    public final TextView saleTypeZeroText;
    public final ConstraintLayout discountPriceLayout;
    public final RelativeLayout couponContent;
    public final TextView sceneTypeText;
    public final ConstraintLayout couponContentLayout;
    public final AppCompatImageView couponTag;
    public final LabelView couponStatusLabel;
    public final TextView amountText;
    public final TextView validTimeText;
    public final TextView useConditionText;
    public final TextView saleTypeOneText;
    public final CheckBox couponCheckBox;

    /**
     * Null until a subclass setter stores a pair, so getCouponPair can return null before the
     * first set.
     */
    protected CouponPair mCouponPair;

    /**
     * Six parameters are TextViews and two are ConstraintLayouts, so swapping two of the same type
     * still compiles but binds the wrong view; keep this exact order.
     */
    protected SettleCouponItemBinding(Object bindingComponent, View root, int localFieldCount,
            CouponTitleView couponTitleView, TextView saleTypeZeroText, ConstraintLayout discountPriceLayout,
            RelativeLayout couponContent, TextView sceneTypeText, ConstraintLayout couponContentLayout,
            AppCompatImageView couponTag, LabelView couponStatusLabel, TextView amountText, TextView validTimeText,
            TextView useConditionText, TextView saleTypeOneText, CheckBox couponCheckBox) {
        // Java requires this call first, so the view fields are assigned only after it.
        super(bindingComponent, root, localFieldCount);
        this.couponTitleView = couponTitleView;
        this.saleTypeZeroText = saleTypeZeroText;
        this.discountPriceLayout = discountPriceLayout;
        this.couponContent = couponContent;
        this.sceneTypeText = sceneTypeText;
        this.couponContentLayout = couponContentLayout;
        this.couponTag = couponTag;
        this.couponStatusLabel = couponStatusLabel;
        this.amountText = amountText;
        this.validTimeText = validTimeText;
        this.useConditionText = useConditionText;
        this.saleTypeOneText = saleTypeOneText;
        this.couponCheckBox = couponCheckBox;
    }

    public abstract void setCouponPair(CouponPair couponPair);

    public CouponPair getCouponPair() {
        return mCouponPair;
    }
}
