/*
 * Abstract base for the depreciate message layout binding. It holds the title bar, the bottom bar
 * with its check box and confirm text, and the pull-to-refresh recycler view as final public
 * fields. It also holds four variables, which subclasses set through the abstract setters and read
 * back through the getters. Dirty tracking lives in the subclass, so assigning the protected
 * fields directly schedules no rebind.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.goods.MessageGoodsViewModel;
import cn.velveren.app.message.pricedrop.PriceDropAdapter;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class MessageDepreciateBaseBinding extends ViewDataBinding {

    /**
     * These are protected so a concrete setter can store each value before flagging it dirty. Each
     * getter returns only what was last stored, and null until a setter runs.
     */
    protected DataLoader loadingState;
    protected LoadMoreListener clickHandler;
    protected MessageGoodsViewModel depreciateModel;
    protected PriceDropAdapter depreciateAdapter;
    public final android.widget.FrameLayout bottomBar;
    public final android.widget.CheckBox bottomCheckBox;
    public final android.widget.TextView bottomConfirm;
    public final cn.velveren.app.view.TitleBar titleBar;

    protected MessageDepreciateBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bottomBar, CheckBox bottomCheckBox, TextView bottomConfirm, TitleBar titleBar, PullToRefreshRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBar = bottomBar;
        this.bottomCheckBox = bottomCheckBox;
        this.bottomConfirm = bottomConfirm;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    /**
     * This field is declared after the constructor but is still assigned there, since a final
     * field must be set exactly once in every constructor.
     */
    public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;

    public abstract void setLoadingState(DataLoader loadingState);

    public abstract void setClickHandler(LoadMoreListener clickHandler);

    public abstract void setDepreciateModel(MessageGoodsViewModel depreciateModel);

    public abstract void setDepreciateAdapter(PriceDropAdapter depreciateAdapter);

    public DataLoader getLoadingState() {
        return loadingState;
    }

    public LoadMoreListener getClickHandler() {
        return clickHandler;
    }

    public MessageGoodsViewModel getDepreciateModel() {
        return depreciateModel;
    }

    public PriceDropAdapter getDepreciateAdapter() {
        return depreciateAdapter;
    }
}
