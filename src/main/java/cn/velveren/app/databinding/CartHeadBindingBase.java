/*
 * Holds public references to the cart header's views and the protected CartDiscountItem that the
 * concrete binding reads. A subclass builds it by passing each view in constructor order, along
 * with the number of observable fields it watches. The view model is written only through the
 * subclass's setViewModel and read through getViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.cart.views.CartNavigatorTabsView;
import cn.velveren.app.cart.views.CartStickHeadView;

public abstract class CartHeadBindingBase extends ViewDataBinding {
    public final ConstraintLayout addressHintLayout;
    public final ConstraintLayout addressLayout;
    /**
     * Receives slot 0 of the subclass's bindings array.
     */
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView titleLogo;
    public final ConstraintLayout loginHintLayout;
    public final Barrier navBarrier;
    public final Barrier navRightBarrier;
    public final CartNavigatorTabsView navTabsView;
    public final TextView noAddressHintText;
    public final Barrier noAddressHintBarrier;
    public final TextView noAddressEnterText;
    public final AppCompatImageView noAddressImage;
    public final TextView noLoginHintText;
    public final TextView noLoginButton;
    public final AppCompatImageView noLoginImage;
    public final CartStickHeadView shippingStickView;
    public final TextView addressText;
    /**
     * The only view whose state is bound; its visibility follows the view model's LiveData.
     */
    public final TextView tipText;
    /**
     * Null until setViewModel runs; getViewModel returns it as is.
     */
    protected CartDiscountItem viewModel;

    /**
     * Parameters are assigned in field order, so the subclass's casts of bindings slots must
     * follow this order; for example addressLayout comes from slot 2 and tipText from slot 1.
     * localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
     */
    protected CartHeadBindingBase(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout addressHintLayout, ConstraintLayout addressLayout, ConstraintLayout rootLayout,
            AppCompatImageView titleLogo, ConstraintLayout loginHintLayout, Barrier navBarrier,
            Barrier navRightBarrier, CartNavigatorTabsView navTabsView, TextView noAddressHintText,
            Barrier noAddressHintBarrier, TextView noAddressEnterText, AppCompatImageView noAddressImage,
            TextView noLoginHintText, TextView noLoginButton, AppCompatImageView noLoginImage,
            CartStickHeadView shippingStickView, TextView addressText, TextView tipText) {
        super(bindingComponent, root, localFieldCount);
        this.addressHintLayout = addressHintLayout;
        this.addressLayout = addressLayout;
        this.rootLayout = rootLayout;
        this.titleLogo = titleLogo;
        this.loginHintLayout = loginHintLayout;
        this.navBarrier = navBarrier;
        this.navRightBarrier = navRightBarrier;
        this.navTabsView = navTabsView;
        this.noAddressHintText = noAddressHintText;
        this.noAddressHintBarrier = noAddressHintBarrier;
        this.noAddressEnterText = noAddressEnterText;
        this.noAddressImage = noAddressImage;
        this.noLoginHintText = noLoginHintText;
        this.noLoginButton = noLoginButton;
        this.noLoginImage = noLoginImage;
        this.shippingStickView = shippingStickView;
        this.addressText = addressText;
        this.tipText = tipText;
    }
    /**
     * The subclass implements this to store the model, set its dirty bit, notify id 26 and request
     * a rebind.
     */
    public abstract void setViewModel(CartDiscountItem viewModel);

    public CartDiscountItem getViewModel() {
        return viewModel;
    }
}
