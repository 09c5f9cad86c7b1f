/*
 * Declares the views a comment-addition binding exposes, plus its two inputs: a list-state loader
 * and a publish view model, which subclasses store when their setters run.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.comment.viewmodel.CmtPublishViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class CommentAdditionBindingBase extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QMUIRoundButton commitButton;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout publishButtonContainer;

  protected DataLoader mListState;

  protected CmtPublishViewModel mPublishModel;

  /**
   * Views are stored in the order given. A subclass must pass the recycler view, commit button,
   * title bar and publish-button container in exactly that order.
   */
  protected CommentAdditionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, QMUIRoundButton commitButton, TitleBar titleBar,
      FrameLayout publishButtonContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.commitButton = commitButton;
    this.titleBar = titleBar;
    this.publishButtonContainer = publishButtonContainer;
  }

  public abstract void setPublishModel(@Nullable CmtPublishViewModel publishModel);

  public abstract void setListState(@Nullable DataLoader listState);


  /**
   * Returns mPublishModel as last stored; it is null until a subclass setter assigns it.
   */
  public CmtPublishViewModel getPublishModel() {
    return mPublishModel;
  }
}
