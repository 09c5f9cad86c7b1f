/*
 * Holds public references to the settlement list's recycler view, close icon and root layout,
 * assigned in constructor order from the subclass's bindings array. It also holds the protected
 * CartDiscountItem that the subclass stores.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.cart.views.MaxHeightRecyclerView;

public abstract class CartSettleListBindingBase extends ViewDataBinding {
    public final MaxHeightRecyclerView settleList;
    public final AppCompatImageView closeIcon;
    public final LinearLayout rootLayout;
    /**
     * Null until it is set; no code here reads it.
     */
    protected CartDiscountItem viewModel;

    protected CartSettleListBindingBase(Object bindingComponent, View root, int localFieldCount,
            MaxHeightRecyclerView settleList, AppCompatImageView closeIcon, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.settleList = settleList;
        this.closeIcon = closeIcon;
        this.rootLayout = rootLayout;
    }
}
