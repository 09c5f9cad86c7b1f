/*
 * Base type for the mine data screen binding: final references to the loading view, the
 * pull-to-refresh list, a guideline, two constraint layouts, two texts and the title bar, plus two
 * bindable variables. Both variables have an abstract setter and a plain getter. The subclass
 * decides how setting them schedules view updates, while reads stay here.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MineDataBinding extends ViewDataBinding {

    public final cn.velveren.app.view.LoadingView loadingView;
    public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final android.widget.TextView titleView;
    public final cn.velveren.app.view.TitleBar titleBar;
    public final android.widget.TextView actionView;
    /**
     * Protected so subclass setters can assign them directly. The getters below return whatever
     * was last stored, null until set.
     */
    protected cn.velveren.app.minedata.viewmodel.MineDataViewModel mineDataViewModel;
    protected cn.velveren.app.utils.binding.DataLoader recyclerHandler;

    protected MineDataBinding(Object bindingComponent, View view, int localFieldCount
        , cn.velveren.app.view.LoadingView loadingView
        , cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView
        , androidx.constraintlayout.widget.Guideline guideline
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout
        , android.widget.TextView titleView
        , cn.velveren.app.view.TitleBar titleBar
        , android.widget.TextView actionView
    ) {
        super(bindingComponent, view, localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.guideline = guideline;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.titleView = titleView;
        this.titleBar = titleBar;
        this.actionView = actionView;
    }
    public abstract void setMineDataViewModel(cn.velveren.app.minedata.viewmodel.MineDataViewModel mineDataViewModel);

    public cn.velveren.app.minedata.viewmodel.MineDataViewModel getMineDataViewModel() {
        return mineDataViewModel;
    }

    /**
     * The data loader is a variable separate from the model, so the list's refresh setup can be
     * redone without rebinding the model.
     */
    public abstract void setRecyclerHandler(cn.velveren.app.utils.binding.DataLoader recyclerHandler);

    public cn.velveren.app.utils.binding.DataLoader getRecyclerHandler() {
        return recyclerHandler;
    }
}
