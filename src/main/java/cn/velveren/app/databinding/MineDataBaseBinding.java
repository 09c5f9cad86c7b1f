/*
 * Holds the nickname screen's back and clear icons, confirm text, nickname input, guideline and
 * loading view, plus a MineDataViewModel. ActivityEditUserNameBinding supplies the views and binds
 * the model to loadingView.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.view.LoadingView;

public abstract class MineDataBaseBinding extends ViewDataBinding {
  public final TextView confirmTv;
  
  public final Guideline guideline;
  
  public final ImageView ivBack;
  
  public final ImageView ivClearNick;
  
  public final EditText nickNameEt;
  
  /**
   * Public, so the subclass binds it directly in executeBindings.
   */
  public final LoadingView loadingView;
  
  protected MineDataViewModel viewModel;
  
  protected MineDataBaseBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView1, ImageView paramImageView2, TextView paramTextView, EditText paramEditText, Guideline paramGuideline, LoadingView paramLoadingView) {
    super(paramObject, paramView, paramInt);
    this.ivBack = paramImageView1;
    this.ivClearNick = paramImageView2;
    this.confirmTv = paramTextView;
    this.nickNameEt = paramEditText;
    this.guideline = paramGuideline;
    this.loadingView = paramLoadingView;
  }
  
  public abstract void setViewModel(MineDataViewModel paramMineDataViewModel);

    /**
     * Returns the model last stored by setViewModel, or null before the first call.
     */
    public MineDataViewModel getViewModel() {
        return viewModel;
    }
}
