/*
 * Abstract base for a message detail binding. It exposes four text views, a pull-to-refresh
 * recycler view and a title bar as final public fields, and stores a loading state, a detail model
 * and a click handler. Subclasses implement the three abstract setters, which must store the value
 * in the protected field for the getters to return it; the fields stay null until then.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.goods.MessageRemindViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class MessageDetailBaseBinding extends ViewDataBinding {

    /**
     * These are protected rather than private so a subclass setter can assign them directly.
     */
    protected DataLoader loadingState;
    protected MessageRemindViewModel detailModel;
    protected LoadMoreListener clickHandler;
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.TextView thirdText;
    public final android.widget.TextView fourthText;
    public final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView recyclerView;
    public final cn.velveren.app.view.TitleBar titleBar;

    protected MessageDetailBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, PullToRefreshRecyclerView recyclerView, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public abstract void setLoadingState(DataLoader loadingState);

    public abstract void setDetailModel(MessageRemindViewModel detailModel);

    public abstract void setClickHandler(LoadMoreListener clickHandler);

    public DataLoader getLoadingState() {
        return loadingState;
    }

    public MessageRemindViewModel getDetailModel() {
        return detailModel;
    }

    public LoadMoreListener getClickHandler() {
        return clickHandler;
    }
}
