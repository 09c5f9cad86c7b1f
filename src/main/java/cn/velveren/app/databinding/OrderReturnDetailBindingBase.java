/*
 * Holds the returned-order detail views as public final fields, plus two binding variables with
 * getters. A concrete binding passes the views in and implements the two setters, which store each
 * value and schedule the matching loading-view binding.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

public abstract class OrderReturnDetailBindingBase extends ViewDataBinding {
    public final TextView pulldownText;
    public final ImageView blackTitleIcon;
    public final TextView titleText;
    public final LoadingView loadingView;
    public final RelativeLayout pulldownLayout;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;
    public final RelativeLayout titleBarLayout;
    public final TextView goodsMoneyText;
    public final TextView moneyText;
    public final TextView refundMoneyText;
    public final TextView practicalMoneyText;
    public final TextView timeText;
    /**
     * Null until setReturnDetailViewModel() stores a value. getReturnDetailViewModel() returns
     * null before that.
     */
    protected OrderReturnedDetailViewModel returnDetailViewModel;
    /**
     * Null until setItemPresenter() stores a value. The subclass then passes it to bindRetry().
     */
    protected DataLoader itemPresenter;

    protected OrderReturnDetailBindingBase(Object bindingComponent, View view, int localFieldCount,
            TextView pulldownText, ImageView blackTitleIcon, TextView titleText, LoadingView loadingView,
            RelativeLayout pulldownLayout, RecyclerView recyclerView, NestedScrollView scrollView,
            RelativeLayout titleBarLayout, TextView goodsMoneyText, TextView moneyText,
            TextView refundMoneyText, TextView practicalMoneyText, TextView timeText) {
        // localFieldCount is the observable-field count. OrderReturnDetailBinding passes 0.
        super(bindingComponent, view, localFieldCount);
        // Parameters are assigned by position, so the subclass must pass views in this exact
        // order.
        this.pulldownText = pulldownText;
        this.blackTitleIcon = blackTitleIcon;
        this.titleText = titleText;
        this.loadingView = loadingView;
        this.pulldownLayout = pulldownLayout;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.titleBarLayout = titleBarLayout;
        this.goodsMoneyText = goodsMoneyText;
        this.moneyText = moneyText;
        this.refundMoneyText = refundMoneyText;
        this.practicalMoneyText = practicalMoneyText;
        this.timeText = timeText;
    }

    /**
     * Implementations store the model, mark its dirty bit and request a rebind. Null is accepted
     * by the annotation.
     */
    public abstract void setReturnDetailViewModel(@Nullable OrderReturnedDetailViewModel returnDetailViewModel);

    /**
     * Implementations store the loader and queue a retry rebind. Null is accepted by the
     * annotation.
     */
    public abstract void setItemPresenter(@Nullable DataLoader itemPresenter);

    /**
     * Returns whatever the last setter call stored, without copying it.
     */
    public OrderReturnedDetailViewModel getReturnDetailViewModel() {
        return returnDetailViewModel;
    }

    /**
     * Returns the loader last stored by setItemPresenter(), or null if none was set.
     */
    public DataLoader getItemPresenter() {
        return itemPresenter;
    }
}
