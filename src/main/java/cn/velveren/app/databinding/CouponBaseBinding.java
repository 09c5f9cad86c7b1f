/*
 * Declares the coupon page binding's view references and its two bound variables, a
 * DiscountViewModel and a DataLoader. A subclass maps the views and supplies the abstract setters,
 * which store the values and schedule a rebind; the getters here return the last stored values.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

public abstract class CouponBaseBinding extends ViewDataBinding {

    // views
    public final RecyclerView couponRecyclerView;
    public final TextView myDiscountText;
    public final RelativeLayout rootLayout;
    // variables
    protected DiscountViewModel mCouponState;
    protected DataLoader mLoadingState;

    /**
     * The constructor takes views in its own parameter order, not in field order, and assigns each
     * final field exactly once.
     */
    protected CouponBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout rootLayout
            , TextView myDiscountText
            , LoadingView loadingView
            , RecyclerView couponRecyclerView
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.myDiscountText = myDiscountText;
        this.loadingView = loadingView;
        this.couponRecyclerView = couponRecyclerView;
    }

    public DiscountViewModel getCouponState() { return mCouponState; }

    public DataLoader getLoadingState() { return mLoadingState; }

    public abstract void setCouponState(DiscountViewModel couponState);

    public abstract void setLoadingState(DataLoader loadingState);

    public final LoadingView loadingView;
}
