/*
 * Abstract base for the message list binding, holding the title bar and the pull-to-refresh
 * recycler view as public views. It also holds four variables: a multi-type adapter, a loading
 * state, a click handler and a list model. Subclasses implement the setters, and each getter
 * returns the last value stored, or null before the first set.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.goods.MessageCommonViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.view.adapter.MultiTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class MessageListBaseBinding extends ViewDataBinding {

    protected MultiTypeAdapter listAdapter;
    protected DataLoader loadingState;
    protected LoadMoreListener clickHandler;
    protected MessageCommonViewModel listModel;
    public final cn.velveren.app.view.TitleBar titleBar;

    protected MessageListBaseBinding(Object bindingComponent, View root, int localFieldCount, TitleBar titleBar, PullToRefreshRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    /**
     * This field is final yet declared below the constructor; Java only requires that it be
     * assigned once in the constructor, which it is.
     */
    public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;

    public abstract void setListAdapter(MultiTypeAdapter listAdapter);

    public abstract void setLoadingState(DataLoader loadingState);

    public abstract void setClickHandler(LoadMoreListener clickHandler);

    public abstract void setListModel(MessageCommonViewModel listModel);

    public MultiTypeAdapter getListAdapter() {
        return listAdapter;
    }

    public DataLoader getLoadingState() {
        return loadingState;
    }

    public LoadMoreListener getClickHandler() {
        return clickHandler;
    }

    public MessageCommonViewModel getListModel() {
        return listModel;
    }
}
