/*
 * Holds the feedback screen's views (name and contact inputs, tips text, image, list, submit
 * button and title bar) and a FeedbackViewModel, which a concrete subclass sets through
 * setViewModel.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.setting.feedback.viewmodel.FeedbackViewModel;
import cn.velveren.app.view.TitleBar;

public abstract class FeedbackBaseBinding extends ViewDataBinding {
  public final EditText contactEt;
  
  public final RecyclerView feedbackList;
  
  public final ImageView imageIv;
  
  public final EditText nameEt;
  
  public final Button submitBtn;
  
  public final TextView tipsTv;
  
  public final TitleBar titleBar;
  
  protected FeedbackViewModel viewModel;
  
  /**
   * Arguments are stored in the fields named in the body, so callers must follow this parameter
   * order.
   */
  protected FeedbackBaseBinding(Object paramObject, View paramView, int paramInt, EditText paramEditText1, EditText paramEditText2, TextView paramTextView, ImageView paramImageView, RecyclerView paramRecyclerView, Button paramButton, TitleBar paramTitleBar) {
    super(paramObject, paramView, paramInt);
    this.nameEt = paramEditText1;
    this.contactEt = paramEditText2;
    this.tipsTv = paramTextView;
    this.imageIv = paramImageView;
    this.feedbackList = paramRecyclerView;
    this.submitBtn = paramButton;
    this.titleBar = paramTitleBar;
  }
  
  public abstract void setViewModel(FeedbackViewModel paramFeedbackViewModel);

    /**
     * Returns the model last stored by setViewModel, or null before the first call.
     */
    public FeedbackViewModel getViewModel() {
        return viewModel;
    }
}
