/*
 * Binds the coupon detail screen: views found by mapBindings are passed to
 * DiscountCouponDetailBaseBinding, an included head layout is driven as a nested binding, and a
 * DiscountViewModel supplies the title text and the head's view model. Setters and change
 * callbacks only set bits in dirtyFlags and call requestRebind. executeBindings later takes and
 * clears those bits and updates only the views whose bits are set. The coupon detail LiveData is
 * observed under local field id 1 and the head binding under id 0, so their changes come back in
 * through onFieldChange. The head binding is invalidated, given the lifecycle owner and executed
 * together with this one.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import cn.velveren.app.R;
import cn.velveren.app.discount.model.DiscountCouponDetail;
import cn.velveren.app.discount.viewmodel.DiscountViewModel;
import cn.velveren.app.view.TitleBar;

public class ActivityDiscountCouponDetailBinding extends DiscountCouponDetailBaseBinding {
  /**
   * Describes the one include: the layout in slot 1 holds discount_coupon_detail_head, and that
   * layout's binding is placed in slot 3 of the mapped array.
   */
  private static final IncludedLayouts includes;
  
  /**
   * Maps view ids to slots 4 to 20 of the 21-entry array built by mapBindings; slots 0 to 3 come
   * from layout tags and the include.
   */
  private static final SparseIntArray viewsWithIds;
  
  /**
   * Bits: 1 head binding changed, 2 coupon detail LiveData changed, 4 view model set, 8 rebind
   * everything. All bits stay set until the constructor's invalidateAll replaces them with 8.
   */
  private long dirtyFlags = -1L;
  
  private final LinearLayout couponInfoLl;
  
  private final LinearLayout couponRulesLl;
  
  static {
    IncludedLayouts includedLayouts = new IncludedLayouts(21);
    includes = includedLayouts;
    includedLayouts.setIncludes(1, new String[] { "discount_coupon_detail_head" }, new int[] { 3 }, new int[] { R.layout.discount_coupon_detail_head });
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.discount_coupon_detail_titlebar, 4);
    viewsWithIds.put(R.id.discount_coupon_btn_check_goods, 5);
    viewsWithIds.put(R.id.discount_coupon_code_rl, 6);
    viewsWithIds.put(R.id.discount_coupon_iv_qr_code, 7);
    viewsWithIds.put(R.id.coupon_code_view, 8);
    viewsWithIds.put(R.id.coupon_code_tv, 9);
    viewsWithIds.put(R.id.discount_coupon_qr_hint_tv, 10);
    viewsWithIds.put(R.id.discount_coupon_iv_tag_channel, 11);
    viewsWithIds.put(R.id.discount_coupon_apply_goods_rl, 12);
    viewsWithIds.put(R.id.discount_coupon_iv_tag_goods, 13);
    viewsWithIds.put(R.id.discount_coupon_goods_content, 14);
    viewsWithIds.put(R.id.discount_coupon_apply_goods_view_line, 15);
    viewsWithIds.put(R.id.discount_coupon_thie_rules_apply_stores, 16);
    viewsWithIds.put(R.id.discount_coupon_rl_stores_addresss, 17);
    viewsWithIds.put(R.id.discount_coupon_stores_conent, 18);
    viewsWithIds.put(R.id.discount_coupon_iv_tag_rule, 19);
    viewsWithIds.put(R.id.discount_coupon_rule_content, 20);
  }
  
  public ActivityDiscountCouponDetailBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // 21 is the total slot count, one more than the highest index, 20, in viewsWithIds.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 21, includes, viewsWithIds));
  }
  
  private ActivityDiscountCouponDetailBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // The 2 makes the base class reserve two observed-field slots, which onFieldChange receives as
    // ids 0 and 1. Slot 2 becomes detailTitleTv and slot 3 the head binding.
    super(paramDataBindingComponent, paramView, 2, (TextView)paramArrayOfObject[9], (View)paramArrayOfObject[8], (RelativeLayout)paramArrayOfObject[12], (View)paramArrayOfObject[15], (Button)paramArrayOfObject[5], (TextView)paramArrayOfObject[2], (RelativeLayout)paramArrayOfObject[6], (BaseDiscountCouponDetailBinding)paramArrayOfObject[3], (TitleBar)paramArrayOfObject[4], (TextView)paramArrayOfObject[14], (AppCompatImageView)paramArrayOfObject[7], (AppCompatImageView)paramArrayOfObject[11], (AppCompatImageView)paramArrayOfObject[13], (AppCompatImageView)paramArrayOfObject[19], (TextView)paramArrayOfObject[10], (RelativeLayout)paramArrayOfObject[17], (TextView)paramArrayOfObject[20], (TextView)paramArrayOfObject[18], (AppCompatImageView)paramArrayOfObject[16]);
    // detailTitleTv is found by its layout tag, and that tag is cleared once the view is located.
    this.detailTitleTv.setTag(null);
    // Registers the head binding as a child of this binding, so it is tied to this binding's
    // rebind cycle.
    setContainedBinding(this.headBinding);
    LinearLayout linearLayout1 = (LinearLayout)paramArrayOfObject[0];
    this.couponInfoLl = linearLayout1;
    linearLayout1.setTag(null);
    LinearLayout linearLayout2 = (LinearLayout)paramArrayOfObject[1];
    this.couponRulesLl = linearLayout2;
    linearLayout2.setTag(null);
    setRootTag(paramView);
    // The constructor ends by scheduling a full first bind.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces any pending bits with 8 alone. Both masks in executeBindings, 0xE and 0xC,
      // include 8, so the next pass rebinds the title and the head's view model.
      this.dirtyFlags = 8L;
    } 
    // The head binding is invalidated too, because it keeps its own dirty state and runs from this
    // binding's pass.
    this.headBinding.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    // A pending head bind also counts, because it runs only through executeBindingsOn at the end
    // of this binding's pass.
    if (this.headBinding.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public boolean setVariable(int paramInt, Object paramObject) {
    // 26 is the viewModel variable id; any other id returns false, which tells the caller the
    // value was not taken.
    if (26 == paramInt) {
      setViewModel((DiscountViewModel)paramObject);
      return true;
    } 
    return false;
  }
  
  @Override
  public void setViewModel(DiscountViewModel paramDiscountViewModel) {
    this.viewModel = paramDiscountViewModel;
    synchronized (this) {
      // Bit 4 makes the next pass fetch the detail LiveData again, recompute the title and pass
      // the model on to the head binding.
      this.dirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  @Override
  public void setLifecycleOwner(LifecycleOwner paramLifecycleOwner) {
    super.setLifecycleOwner(paramLifecycleOwner);
    // Forwarded so the head binding observes its own LiveData with the same owner.
    this.headBinding.setLifecycleOwner(paramLifecycleOwner);
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // Id 0 is the head binding and id 1 is the detail LiveData registered in executeBindings; any
    // other id reports no change.
    if (paramInt1 != 0) {
      if (paramInt1 != 1)
        return false; 
      return onChangeViewModelDetail((LiveData<DiscountCouponDetail>)paramObject, paramInt2);
    } 
    return onChangeHeadBinding((BaseDiscountCouponDetailBinding)paramObject, paramInt2);
  }
  
  private boolean onChangeHeadBinding(BaseDiscountCouponDetailBinding paramBaseDiscountCouponDetailBinding, int paramInt) {
    // Only property id 0 sets bit 1. That bit is in neither mask of executeBindings, so it only
    // triggers a pass whose last step executes the head binding.
    if (paramInt == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
  
  private boolean onChangeViewModelDetail(LiveData<DiscountCouponDetail> paramLiveData, int paramInt) {
    // Only property id 0 sets bit 2, which falls under the 0xE mask and recomputes the title from
    // the new detail.
    if (paramInt == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x2L;
        return true;
      } 
    } 
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long l1;
    synchronized (this) {
      // Reading and clearing under the lock means a change that arrives during this pass sets
      // fresh bits for the next pass instead of being lost.
      l1 = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    DiscountViewModel discountViewModel = this.viewModel;
    // detail live data (2), view model (4) or invalidate-all (8)
    long l2 = 0xEL & l1;
    String str = null;
    if (l2 != 0L) {
      androidx.lifecycle.MutableLiveData<DiscountCouponDetail> liveData;
      if (discountViewModel != null) {
        liveData = discountViewModel.getCouponDetailLiveData();
      } else {
        liveData = null;
      } 
      // Registering again on each pass moves the observation to the current view model's LiveData,
      // or drops it when the view model is null.
      updateLiveDataRegistration(1, liveData);
      // With no view model, str stays null and the title text is set to null.
      if (discountViewModel != null)
        str = discountViewModel.getCouponUseType(liveData); 
    } 
    if (l2 != 0L)
      TextViewBindingAdapter.setText(this.detailTitleTv, str); 
    // Only bits 4 or 8 pass the model to the head. For example, dirty bits equal to 2 (the detail
    // changed) update the title but leave the head's model as it is.
    if ((l1 & 0xCL) != 0L)
      this.headBinding.setCouponViewModel(discountViewModel); 
    // Runs on every pass whatever bits were set, so pending head changes are applied here.
    executeBindingsOn(this.headBinding);
  }
}
