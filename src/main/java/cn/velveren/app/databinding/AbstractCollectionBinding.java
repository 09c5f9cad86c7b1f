/*
 * Abstract binding for a collection screen. It keeps public final references to the frame, select
 * box, title text, pull-to-refresh list, title bar and loading view that a subclass constructor
 * hands in. It also declares four abstract setters; a subclass implements them by storing each
 * value in the protected field that the matching getter reads back.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.collection.adapter.CollectionAdapter;
import cn.velveren.app.collection.viewmodel.CollectionViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class AbstractCollectionBinding extends ViewDataBinding {
    public final FrameLayout rootFrame;
    public final CheckBox selectBox;
    public final TextView titleText;
    public final PullToRefreshRecyclerView recyclerView;
    public final TitleBar titleBar;
    public final LoadingView loadingView;
    protected CollectionViewModel mCollectionViewModel;
    protected DataLoader mRefreshHandler;
    protected LoadMoreListener mLoadMoreHandler;
    protected CollectionAdapter mCollectionItemModel;

    /**
     * Each view argument is stored unchanged; the collectionView, collectionTitleBar and
     * collectionStateView parameters become recyclerView, titleBar and loadingView.
     */
    protected AbstractCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, CheckBox selectBox, TextView titleText, PullToRefreshRecyclerView collectionView, TitleBar collectionTitleBar, LoadingView collectionStateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = frameLayout;
        this.selectBox = selectBox;
        this.titleText = titleText;
        this.recyclerView = collectionView;
        this.titleBar = collectionTitleBar;
        this.loadingView = collectionStateView;
    }

    public abstract void setCollectionItemModel(CollectionAdapter item);

    public abstract void setCollectionViewModel(CollectionViewModel item);

    public abstract void setLoadMoreHandler(LoadMoreListener item);

    public abstract void setRefreshHandler(DataLoader item);

    /**
     * Returns whatever a subclass last stored, or null by Java default if no setter has run yet;
     * the other three getters behave the same way.
     */
    public CollectionViewModel getCollectionViewModel() {
        return mCollectionViewModel;
    }

    public DataLoader getRefreshHandler() {
        return mRefreshHandler;
    }

    public LoadMoreListener getLoadMoreHandler() {
        return mLoadMoreHandler;
    }

    /**
     * The adapter is held under the item-model name: setCollectionItemModel takes a
     * CollectionAdapter, and this getter returns it.
     */
    public CollectionAdapter getCollectionItemModel() {
        return mCollectionItemModel;
    }
}
