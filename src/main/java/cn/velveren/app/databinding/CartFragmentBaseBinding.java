/*
 * Declares the shared shape of the cart page binding: public final references to every view or
 * included binding that code addresses, plus two bound variables, the cart state and the loading
 * state, held in protected fields. A subclass maps the inflated hierarchy and passes each view
 * into the constructor, which stores it once. The abstract setters are left to the subclass, which
 * records the value, marks it dirty and schedules a rebind, while the getters here return what was
 * last set. Nothing reads these variables until the subclass runs its bindings.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.cart.views.CartPullToRefreshLayout;
import cn.velveren.app.cart.views.CartStickHeadView;
import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

public abstract class CartFragmentBaseBinding extends ViewDataBinding {

    // views
    public final ConstraintLayout bottomBarLayout;
    public final Barrier bottomBarrier;
    public final Barrier bottomPriceBarrier;
    public final ConstraintLayout contentLayout;
    public final Button deleteButton;
    public final Group settleGroup;
    public final CheckBox selectAllCheckBox;
    // variables
    protected CartDiscountItem mCartState;
    protected DataLoader mLoadingState;

    /**
     * The parameter order here differs from the order the fields are declared in, so a subclass
     * must pass each view in this exact parameter order; _localFieldCount goes straight to
     * ViewDataBinding, which reserves that many observer slots.
     */
    protected CartFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout bottomBarLayout
            , Barrier bottomBarrier
            , Barrier bottomPriceBarrier
            , Button deleteButton
            , Button settleAccountsButton
            , ConstraintLayout contentLayout
            , CheckBox selectAllCheckBox
            , CartHeadBindingBase shippingTitle
            , Group settleGroup
            , LoadingView loadingView
            , CartNoLoginBindingBase noLoginView
            , TextView freightNoticeText
            , TextView overweightInfoText
            , CartPullToRefreshLayout cartRefreshLayout
            , View stateTempView
            , CartStickHeadView stickHeadView
            , TextView totalPriceText
            , View delayBannerView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarLayout = bottomBarLayout;
        this.bottomBarrier = bottomBarrier;
        this.bottomPriceBarrier = bottomPriceBarrier;
        this.deleteButton = deleteButton;
        this.settleAccountsButton = settleAccountsButton;
        this.contentLayout = contentLayout;
        this.selectAllCheckBox = selectAllCheckBox;
        // shippingTitle and noLoginView are child bindings of included layouts, not plain views;
        // the subclass registers them as contained bindings and forwards invalidation and
        // lifecycle calls to them.
        this.shippingTitle = shippingTitle;
        this.settleGroup = settleGroup;
        this.loadingView = loadingView;
        this.noLoginView = noLoginView;
        this.freightNoticeText = freightNoticeText;
        this.overweightInfoText = overweightInfoText;
        this.cartRefreshLayout = cartRefreshLayout;
        this.stateTempView = stateTempView;
        this.stickHeadView = stickHeadView;
        this.totalPriceText = totalPriceText;
        this.delayBannerView = delayBannerView;
    }

    public abstract void setCartState(CartDiscountItem cartState);

    public abstract void setLoadingState(DataLoader loadingState);

    public final Button settleAccountsButton;

    public final CartHeadBindingBase shippingTitle;

    public final LoadingView loadingView;

    public final CartNoLoginBindingBase noLoginView;

    public final TextView freightNoticeText;


    public final TextView overweightInfoText;

    public final CartPullToRefreshLayout cartRefreshLayout;

    public final View stateTempView;

    public final CartStickHeadView stickHeadView;

    public final TextView totalPriceText;

    public final View delayBannerView;

    /**
     * Returns the last value given to setCartState, or null if it was never set.
     */
    public CartDiscountItem getCartState() {
        return mCartState;
    }

    public DataLoader getLoadingState() {
        return mLoadingState;
    }
}
