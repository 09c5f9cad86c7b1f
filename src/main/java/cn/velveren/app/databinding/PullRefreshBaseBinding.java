/*
 * Declares a binding around a single pull-to-refresh list with three bound variables: an event
 * handler, a load-more callback and a MineViewModel stored as the cart model. Subclasses pass the
 * list to the constructor and implement the setters. The getters return the stored fields, which
 * are null until set.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.mine.viewmodel.MineViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class PullRefreshBaseBinding extends ViewDataBinding {
  protected DataLoader mEventHandler;
  
  protected LoadMoreListener mCallback;
  
  protected MineViewModel mCartModel;
  
  /**
   * The only view handle in this base class, assigned once in the constructor.
   */
  public final PullToRefreshRecyclerView recyclerView;
  
  protected PullRefreshBaseBinding(Object paramObject, View paramView, int paramInt, PullToRefreshRecyclerView paramPullToRefreshRecyclerView) {
    super(paramObject, paramView, paramInt);
    this.recyclerView = paramPullToRefreshRecyclerView;
  }
  
  public abstract void setCallback(LoadMoreListener paramLoadMoreListener);
  
  public abstract void setCartModel(MineViewModel paramMineViewModel);
  
  public abstract void setEventHandler(DataLoader paramDataLoader);

    public DataLoader getEventHandler() {
        return mEventHandler;
    }

    public LoadMoreListener getCallback() {
        return mCallback;
    }

    public MineViewModel getCartModel() {
        return mCartModel;
    }
}
