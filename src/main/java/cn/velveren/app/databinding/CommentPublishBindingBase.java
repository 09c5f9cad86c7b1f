/*
 * Exposes the comment-publish screen's commit button, publish-button container, recycler view,
 * spacer and title bar. It also holds the publish model and list state that a subclass's setters
 * fill in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.comment.viewmodel.CmtPublishViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class CommentPublishBindingBase extends ViewDataBinding {

  @NonNull
  public final QMUIRoundButton commitButton;

  @NonNull
  public final FrameLayout publishButtonContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceView;

  @NonNull
  public final TitleBar titleBar;

  protected CmtPublishViewModel mPublishModel;

  protected DataLoader mListState;

  /**
   * Stores each view as passed. Unlike the addition screen's base, the order here is commit
   * button, container, recycler view, space, title bar, and callers must match this list.
   */
  protected CommentPublishBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton commitButton, FrameLayout publishButtonContainer,
      RecyclerView recyclerView, Space spaceView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commitButton = commitButton;
    this.publishButtonContainer = publishButtonContainer;
    this.recyclerView = recyclerView;
    this.spaceView = spaceView;
    this.titleBar = titleBar;
  }

  /**
   * Null is accepted for either input; the subclass decides how the loading view reacts.
   */
  public abstract void setPublishModel(@Nullable CmtPublishViewModel publishModel);

  public abstract void setListState(@Nullable DataLoader listState);

}
