/*
 * Binds the code exchange screen, whose only bound value is a MembersViewModel passed to a private
 * loading view. setViewModel stores the model, sets dirty bit 1 and requests a rebind.
 * executeBindings takes and clears the bits and calls PageBindingKt.bindLoadingState when bit 1 or
 * the rebind-everything bit 2 is set. The other views are only found by id and passed to
 * ExchangeBaseBinding for screen code to use. No observable fields are registered.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.CardNumberLetterEditText;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ExchangeBinding extends ExchangeBaseBinding {
  private static final IncludedLayouts includes = null;
  
  private static final SparseIntArray viewsWithIds;
  
  private final LoadingView loadingView;
  
  /**
   * Bit 1 means the view model was set and bit 2 means rebind everything. All bits stay set until
   * the constructor's invalidateAll makes the value 2.
   */
  private long dirtyFlags = -1L;
  
  private final ConstraintLayout rootLayout;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    // The root and loading view take slots 0 and 1 from layout tags; these ids fill slots 2 to 9
    // of the 10-entry array.
    sparseIntArray.put(R.id.exchange_title_bar, 2);
    viewsWithIds.put(R.id.exchange_et_layout, 3);
    viewsWithIds.put(R.id.exchange_code_title_tv, 4);
    viewsWithIds.put(R.id.exchange_code_et, 5);
    viewsWithIds.put(R.id.exchange_code_et_close_btn, 6);
    viewsWithIds.put(R.id.exchange_code_btn, 7);
    viewsWithIds.put(R.id.exchange_to_buy_btn, 8);
    viewsWithIds.put(R.id.exchange_to_desc_info, 9);
  }
  
  public ExchangeBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 10, includes, viewsWithIds));
  }
  
  private ExchangeBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (QMUIRoundButton)paramArrayOfObject[7], (CardNumberLetterEditText)paramArrayOfObject[5], (ImageView)paramArrayOfObject[6], (TextView)paramArrayOfObject[4], (LinearLayout)paramArrayOfObject[3], (TitleBar)paramArrayOfObject[2], (QMUIRoundButton)paramArrayOfObject[8], (TextView)paramArrayOfObject[9]);
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.rootLayout = constraintLayout;
    constraintLayout.setTag(null);
    LoadingView loadingView = (LoadingView)paramArrayOfObject[1];
    this.loadingView = loadingView;
    // The loading view was found by its layout tag, which is cleared once it is located.
    loadingView.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      boolean bool;
      if (this.dirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      } 
      return bool;
    } 
  }
  
  @Override
  public boolean setVariable(int paramInt, Object paramObject) {
    // 26 is the viewModel variable id; other ids return false.
    if (26 == paramInt) {
      setViewModel((MembersViewModel)paramObject);
      return true;
    } 
    return false;
  }
  
  @Override
  public void setViewModel(MembersViewModel paramMembersViewModel) {
    this.viewModel = paramMembersViewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      // Cleared under the lock, so a setViewModel call during this pass leaves its bit for the
      // next pass.
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    MembersViewModel membersViewModel = this.viewModel;
    // view model bit (1) or invalidate-all bit (2)
    if ((l & 0x3L) != 0L)
      PageBindingKt.bindLoadingState(this.loadingView, membersViewModel); 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
