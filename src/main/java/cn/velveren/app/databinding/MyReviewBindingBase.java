/*
 * Declares the views of the my-review screen: a loading view, a container, a pull-to-refresh list,
 * a back area and a right-hand text view. It also holds the three inputs a subclass sets, which
 * are the comment model, list state and paging listener.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.comment.viewmodel.CmtMineViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class MyReviewBindingBase extends ViewDataBinding {

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout multipleView;

  @NonNull
  public final PullToRefreshRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlMyReviewBack;

  @NonNull
  public final AppCompatTextView tvMyReviewRight;

  protected CmtMineViewModel mCommentModel;

  protected DataLoader mListState;

  protected LoadMoreListener mListPaging;

  /**
   * Views are stored as passed, in this order, and a subclass must match that order when it picks
   * array slots.
   */
  protected MyReviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView loadingView, FrameLayout multipleView,
      PullToRefreshRecyclerView recyclerView, RelativeLayout rlMyReviewBack,
      AppCompatTextView tvMyReviewRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.multipleView = multipleView;
    this.recyclerView = recyclerView;
    this.rlMyReviewBack = rlMyReviewBack;
    this.tvMyReviewRight = tvMyReviewRight;
  }

  /**
   * Each setter accepts null; which views react to it is up to the subclass.
   */
  public abstract void setCommentModel(@Nullable CmtMineViewModel commentModel);

  public abstract void setListPaging(@Nullable LoadMoreListener listPaging);

  public abstract void setListState(@Nullable DataLoader listState);

}
