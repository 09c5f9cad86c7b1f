/*
 * Declares the find list binding's view references and four bound variables: the content view
 * model, a DataLoader, a SingleTypeAdapter and a LoadMoreListener. Each variable has an abstract
 * setter for a subclass to implement. Getters exist for the view model, the loader and the
 * listener, but not for the adapter held in mPullRefreshState. The constructor stores each view
 * once in its own parameter order, which a subclass must follow when it passes the mapped views.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.find.viewmodel.FindContentViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class FindListBaseBinding extends ViewDataBinding {

    // views
    public final TextView footerText;
    public final TextView hintText;
    public final LinearLayout rootLayout;
    // variables
    protected FindContentViewModel mFindItemState;
    protected DataLoader mLoadingState;
    protected SingleTypeAdapter mPullRefreshState;
    protected LoadMoreListener mListState;

    /**
     * _localFieldCount is passed straight to the base and sets how many observed slots the
     * subclass may use.
     */
    protected FindListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout
            , TextView hintText
            , PullToRefreshRecyclerView pullRefreshRecyclerView
            , View footerView
            , TextView footerText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.hintText = hintText;
        this.pullRefreshRecyclerView = pullRefreshRecyclerView;
        this.footerView = footerView;
        this.footerText = footerText;
    }

    public abstract void setFindItemState(FindContentViewModel findItemState);

    public FindContentViewModel getFindItemState() {
        return mFindItemState;
    }

    public DataLoader getLoadingState() {
        return mLoadingState;
    }

    public LoadMoreListener getListState() {
        return mListState;
    }

    public abstract void setLoadingState(DataLoader loadingState);

    public abstract void setPullRefreshState(SingleTypeAdapter pullRefreshState);

    public final PullToRefreshRecyclerView pullRefreshRecyclerView;

    public final View footerView;

    public abstract void setListState(LoadMoreListener listState);

}
