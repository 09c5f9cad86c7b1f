/*
 * Binds the nickname editing screen, whose only bound value is a MineDataViewModel passed to the
 * loading view. Views found by mapBindings go to MineDataBaseBinding. setViewModel stores the
 * model, sets dirty bit 1 and requests a rebind. executeBindings clears the bits and calls
 * PageBindingKt.bindLoadingState when bit 1 or the rebind-everything bit 2 is set. No observable
 * fields are registered, so onFieldChange never reports a change.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class ActivityEditUserNameBinding extends MineDataBaseBinding {
  /**
   * This screen has no included layouts.
   */
  private static final IncludedLayouts includes = null;
  
  private static final SparseIntArray viewsWithIds;
  
  /**
   * Bit 1 means the view model was set and bit 2 means rebind everything. All bits stay set until
   * the constructor's invalidateAll makes the value 2.
   */
  private long dirtyFlags = -1L;
  
  private final ConstraintLayout rootLayout;
  
  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    // Slots 0 and 1 (root layout and loading view) are found by layout tag; these ids fill slots 2
    // to 6 of the 7-entry array.
    sparseIntArray.put(R.id.mine_data_line1, 2);
    viewsWithIds.put(R.id.mine_data_back, 3);
    viewsWithIds.put(R.id.mine_data_confirm, 4);
    viewsWithIds.put(R.id.mine_data_et_nick_name, 5);
    viewsWithIds.put(R.id.mine_data_clear_nick, 6);
  }
  
  public ActivityEditUserNameBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 7, includes, viewsWithIds));
  }
  
  private ActivityEditUserNameBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // The 0 means no observed fields, which is why onFieldChange always returns false.
    super(paramDataBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[3], (ImageView)paramArrayOfObject[6], (TextView)paramArrayOfObject[4], (EditText)paramArrayOfObject[5], (Guideline)paramArrayOfObject[2], (LoadingView)paramArrayOfObject[1]);
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.rootLayout = constraintLayout;
    constraintLayout.setTag(null);
    // loadingView belongs to the base class and is filled from slot 1; its layout tag is cleared
    // once it is located.
    this.loadingView.setTag(null);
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
    // 26 is the viewModel variable id; other ids are refused with false.
    if (26 == paramInt) {
      setViewModel((MineDataViewModel)paramObject);
      return true;
    } 
    return false;
  }
  
  @Override
  public void setViewModel(MineDataViewModel paramMineDataViewModel) {
    this.viewModel = paramMineDataViewModel;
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
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    // Read once after the bits are cleared, so a null model is passed on as null.
    MineDataViewModel mineDataViewModel = this.viewModel;
    // view model bit (1) or invalidate-all bit (2)
    if ((l & 0x3L) != 0L)
      PageBindingKt.bindLoadingState(this.loadingView, mineDataViewModel); 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
