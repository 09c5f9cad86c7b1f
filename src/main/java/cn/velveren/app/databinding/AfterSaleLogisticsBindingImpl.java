/*
 * Binds the after-sale logistics screen's view tree to two variables: a returned-order view model
 * and a data loader. Both drive only the loading view. The public constructor maps the inflated
 * views into a 39-slot array and passes them, cast, to the base class, then marks everything
 * dirty. Each setter stores its variable, sets one bit in mDirtyFlags under the instance lock and
 * asks for a rebind. executeBindings then takes a snapshot of the bits, clears them, and calls
 * only the adapter calls whose bits are set. Setters may be called in any order; each pending
 * rebind reads whatever fields hold at that moment.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class AfterSaleLogisticsBindingImpl extends ReturnedOrderBaseBinding  {

    /**
     * No included layouts, so mapBindings has nothing to resolve through includes.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the bindings array, from 2 up to 38. Slots 0
     * (the root) and 1 (the loading view) are not listed here; they are the views carrying binding
     * tags, found by tag instead of by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.after_sale_logistics_titlebar, 2);
        sViewsWithIds.put(R.id.after_sale_logistics_nested_view, 3);
        sViewsWithIds.put(R.id.after_sale_logistics_guidline_ltr, 4);
        sViewsWithIds.put(R.id.after_sale_logistics_guidline_rtl, 5);
        sViewsWithIds.put(R.id.after_sale_logistics_product_group, 6);
        sViewsWithIds.put(R.id.after_sale_logistics_product_imv, 7);
        sViewsWithIds.put(R.id.after_sale_logistics_product_name_tv, 8);
        sViewsWithIds.put(R.id.after_sale_logistics_product_count_tv, 9);
        sViewsWithIds.put(R.id.after_sale_logistics_product_price_tv, 10);
        sViewsWithIds.put(R.id.after_sale_logistics_product_arrow_imv01, 11);
        sViewsWithIds.put(R.id.after_sale_logistics_product_more_layout, 12);
        sViewsWithIds.put(R.id.after_sale_logistics_product_container, 13);
        sViewsWithIds.put(R.id.after_sale_logistics_product_total_count_tv, 14);
        sViewsWithIds.put(R.id.after_sale_logistics_product_total_money_tv, 15);
        sViewsWithIds.put(R.id.after_sale_logistics_product_arrow_imv, 16);
        sViewsWithIds.put(R.id.after_sale_logistics_space_guideline_ltr, 17);
        sViewsWithIds.put(R.id.after_sale_logistics_space_view, 18);
        sViewsWithIds.put(R.id.after_sale_logistics_order_number_tv, 19);
        sViewsWithIds.put(R.id.after_sale_logistics_order_number_et, 20);
        sViewsWithIds.put(R.id.after_sale_logistics_scan_imv, 21);
        sViewsWithIds.put(R.id.after_sale_logistics_divider_I, 22);
        sViewsWithIds.put(R.id.after_sale_logistics_company_tv, 23);
        sViewsWithIds.put(R.id.after_sale_logistics_company_select_tv, 24);
        sViewsWithIds.put(R.id.after_sale_logistics_select_imv, 25);
        sViewsWithIds.put(R.id.after_sale_logistics_divider_II, 26);
        sViewsWithIds.put(R.id.after_sale_logistics_company_warn_tv, 27);
        sViewsWithIds.put(R.id.after_sale_logistics_input_company_et, 28);
        sViewsWithIds.put(R.id.after_sale_logistics_space_viewII, 29);
        sViewsWithIds.put(R.id.after_sale_logistics_fee_tv, 30);
        sViewsWithIds.put(R.id.after_sale_logistics_fee_et, 31);
        sViewsWithIds.put(R.id.after_sale_logistics_upload_tv, 32);
        sViewsWithIds.put(R.id.after_sale_logistics_upload_most_tv, 33);
        sViewsWithIds.put(R.id.after_sale_logistics_upload_certificate_info_tv, 34);
        sViewsWithIds.put(R.id.after_sale_logistics_upload_certificate_recycleview, 35);
        sViewsWithIds.put(R.id.after_sale_logistics_certificate_group, 36);
        sViewsWithIds.put(R.id.after_sale_logistics_certificate_fill_in_group, 37);
        sViewsWithIds.put(R.id.after_sale_logistics_commit_btn, 38);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 39 is the array length, one more than the highest slot (38) used by the id table above.
     */
    public AfterSaleLogisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base class constructor expects, in that constructor's
     * parameter order rather than slot order. The 0 means no observable fields are tracked, which
     * is why onFieldChange never has work to do.
     */
    private AfterSaleLogisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[37]
            , (androidx.constraintlayout.widget.Group) bindings[36]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[38]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[26]
            , (android.widget.EditText) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.EditText) bindings[28]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (cn.velveren.app.base.image.AsyncImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (cn.velveren.app.widget.GoodsTitleView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[29]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[34]
            , (cn.velveren.app.view.PhotoPickView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            );
        // Clears the binding tag that mapBindings used to locate this view and the root, so those
        // tags are not read again.
        this.orderReturnedReturnerLoadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the "null" bit 0x4 so the first executeBindings runs both adapter calls, even
        // before any variable is set.
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x4 rather than OR-ing. That single bit is covered by both masks in
     * executeBindings (0x6 and 0x5), so every binding reruns.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the setters use, so a bit set on another thread is seen;
     * true means executeBindings still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its id: 26 goes to the returned-order model, 20 to the loader, and any
     * other id returns false. A value of the wrong type for a known id fails at the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setReturnedOrderViewModel((cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel) variable);
        }
        else if (20 == variableId) {
            setLoadingViewModel((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model first, then sets bit 0x1, so the rebind that follows sees the new value.
     * notifyPropertyChanged uses the same id 26 as setVariable.
     */
    @Override
    public void setReturnedOrderViewModel(cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel ReturnedOrderViewModel) {
        this.mReturnedOrderViewModel = ReturnedOrderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Same sequence as the other setter, but with bit 0x2 and id 20.
     */
    @Override
    public void setLoadingViewModel(cn.velveren.app.utils.binding.DataLoader LoadingViewModel) {
        this.mLoadingViewModel = LoadingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Copies the flags and zeroes them inside the lock, so a setter racing with this method leaves
     * its bit for the next pass instead of losing it. Worked example: after only
     * setLoadingViewModel the flags are 0x2; 0x2 & 0x6 is nonzero, so bindRetry runs, while 0x2 &
     * 0x5 is 0, so bindLoadingState is skipped. After invalidateAll the flags are 0x4, which
     * passes both masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel returnedOrderViewModel = mReturnedOrderViewModel;
        cn.velveren.app.utils.binding.DataLoader loadingViewModel = mLoadingViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.orderReturnedReturnerLoadingView, loadingViewModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.orderReturnedReturnerLoadingView, returnedOrderViewModel);
        }
    }

    /**
     * No observable fields are registered (the count passed to super is 0), so there is never a
     * field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): returnedOrderViewModel
        flag 1 (0x2L): loadingViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
