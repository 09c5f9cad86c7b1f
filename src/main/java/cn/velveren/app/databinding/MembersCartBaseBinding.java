/*
 * Holds public references to the views of a cart screen, including a PullToRefreshRecyclerView and
 * a LoadingView, plus three bound variables. MembersViewModel drives refresh and loading state,
 * LoadMoreListener supplies the cart state and DataLoader supplies the cart handler. Each variable
 * has an abstract setter implemented by the subclass and a plain getter here.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class MembersCartBaseBinding extends ViewDataBinding {

    /**
     * Unlike the other base bindings in this package, the root ConstraintLayout is a public field
     * here. The subclass passes it from slot 0.
     */
    public final ConstraintLayout rootLayout;
    public final TextView cartNumberText;
    public final PullToRefreshRecyclerView recyclerView;
    public final ImageView cartImage;
    public final LoadingView loadingView;
    public final TextView mineSmaText;
    public final TextView titleText;
    protected MembersViewModel memberInfo;
    protected LoadMoreListener cartState;
    /**
     * The three variables are independent. Each is written only by its subclass setter and is null
     * until that setter runs.
     */
    protected DataLoader cartHandler;

    protected MembersCartBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, TextView cartNumberText, PullToRefreshRecyclerView recyclerView, ImageView cartImage, LoadingView loadingView, TextView mineSmaText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.cartNumberText = cartNumberText;
        this.recyclerView = recyclerView;
        this.cartImage = cartImage;
        this.loadingView = loadingView;
        this.mineSmaText = mineSmaText;
        this.titleText = titleText;
    }

    public abstract void setMemberInfo(MembersViewModel memberInfo);

    /**
     * Returns the last value given to setMemberInfo, with no side effects and no rebind.
     */
    public MembersViewModel getMemberInfo() {
        return memberInfo;
    }

    public abstract void setCartState(LoadMoreListener cartState);

    public abstract void setCartHandler(DataLoader cartHandler);

    public LoadMoreListener getCartState() {
        return cartState;
    }

    /**
     * Returns the last handler set, or null if setCartHandler has not been called.
     */
    public DataLoader getCartHandler() {
        return cartHandler;
    }
}
