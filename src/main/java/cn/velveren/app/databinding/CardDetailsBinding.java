/*
 * Base type for the card details screen binding: it holds final references to the layout's views,
 * filled once by the subclass constructor, plus the bindable variables the subclass reads when it
 * rebinds. Callers reach the views through the public fields. They set the view model through the
 * abstract setter, whose implementation marks the binding dirty and schedules a rebind.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CardDetailsBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;
    public final android.widget.TextView agreementView;
    public final android.widget.TextView cancelView;
    public final android.view.View lineView;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;
    public final cn.velveren.app.view.TitleBar titleBar;
    /**
     * Protected so the subclass setters can assign it directly. Only the view model has a getter
     * here; recyclerHandler and callback have no accessors on this type.
     */
    protected cn.velveren.app.mine.viewmodel.MineViewModel cardViewModel;
    protected cn.velveren.app.utils.binding.DataLoader recyclerHandler;
    protected cn.velveren.app.utils.binding.LoadMoreListener callback;

    protected CardDetailsBinding(Object bindingComponent, View view, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout bottomContainer
        , android.widget.TextView agreementView
        , android.widget.TextView cancelView
        , android.view.View lineView
        , cn.velveren.app.view.LoadingView loadingView
        , cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView
        , cn.velveren.app.view.TitleBar titleBar
    ) {
        super(bindingComponent, view, localFieldCount);
        this.bottomContainer = bottomContainer;
        this.agreementView = agreementView;
        this.cancelView = cancelView;
        this.lineView = lineView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }
    public abstract void setCardViewModel(cn.velveren.app.mine.viewmodel.MineViewModel cardViewModel);

    public cn.velveren.app.mine.viewmodel.MineViewModel getCardViewModel() {
        return cardViewModel;
    }
}
