/*
 * Holds final references to thirteen views of a layout, among them an AsyncImageView and a
 * Guideline, plus the MembersViewModel last stored by setInfo. A subclass casts the views, passes
 * them in constructor order and supplies setInfo. getInfo returns the stored model.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class MembersProfileBinding extends ViewDataBinding {
  public final TextView memberTitle;

  public final TextView memberSubtitle;

  public final View divider;

  public final AsyncImageView avatarImage;

  /**
   * A ConstraintLayout Guideline, held like the other views even though it draws nothing.
   */
  public final Guideline guideline;

  public final LoadingView loadingView;

  public final ImageView iconLeft;

  public final ImageView iconCenter;

  public final ImageView iconRight;

  public final TitleBar titleBar;

  public final TextView memberCaption;

  public final ImageView iconBadge;

  public final TextView actionText;

  /**
   * Null until setInfo stores a model.
   */
  protected MembersViewModel info;

  /**
   * Views are stored exactly as passed, and their order here is the order a subclass must follow.
   */
  protected MembersProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView memberTitle, TextView memberSubtitle, View divider, AsyncImageView avatarImage,
      Guideline guideline, LoadingView loadingView, ImageView iconLeft, ImageView iconCenter,
      ImageView iconRight, TitleBar titleBar, TextView memberCaption, ImageView iconBadge,
      TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberTitle = memberTitle;
    this.memberSubtitle = memberSubtitle;
    this.divider = divider;
    this.avatarImage = avatarImage;
    this.guideline = guideline;
    this.loadingView = loadingView;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.iconRight = iconRight;
    this.titleBar = titleBar;
    this.memberCaption = memberCaption;
    this.iconBadge = iconBadge;
    this.actionText = actionText;
  }

  /**
   * Abstract here; the subclass decides how a new model is stored and rebound.
   */
  public abstract void setInfo(MembersViewModel info);

    public MembersViewModel getInfo() {
        return info;
    }
}
