/*
 * Wires the invoice request form binding. mapBindings fills a thirty-five-slot array with the root
 * in slot 0, a LoadingView in slot 1 and the id-mapped views in slots 2 to 34. The private
 * constructor hands those views to InvoiceApplyBinding. The only bound logic targets the loading
 * view: the listener goes to bindRetry and the view model goes to bindLoadingState. Setters record
 * which variable changed as a bit in mDirtyFlags. executeBindings reads and clears the bits under
 * the lock, then reruns only the calls whose inputs changed.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.invoice.viewmodel.InvoiceViewModel;
import cn.velveren.app.utils.binding.DataLoader;

/**
 * 申请开票
 */
public class InvoiceApplyBindingImpl extends InvoiceApplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot. Slots 0 and 1, the root and the loading view, are absent
        // because mapBindings finds them by their binding tags rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.invoice_titlebar, 2);
        sViewsWithIds.put(R.id.v_divider_line, 3);
        sViewsWithIds.put(R.id.invoice_details_layout, 4);
        sViewsWithIds.put(R.id.invoice_type_layout, 5);
        sViewsWithIds.put(R.id.invoice_type_tv_title, 6);
        sViewsWithIds.put(R.id.invoice_type_radio_group, 7);
        sViewsWithIds.put(R.id.invoice_checkbox_elec, 8);
        sViewsWithIds.put(R.id.invoice_checkbox_addtax, 9);
        sViewsWithIds.put(R.id.invoice_head_layout, 10);
        sViewsWithIds.put(R.id.invoice_head_title_tv, 11);
        sViewsWithIds.put(R.id.invoice_personal_company_radiogroup, 12);
        sViewsWithIds.put(R.id.invoice_personal_checkbox, 13);
        sViewsWithIds.put(R.id.invoice_company_checkbox, 14);
        sViewsWithIds.put(R.id.v_divider_line_II, 15);
        sViewsWithIds.put(R.id.invoice_username_et_warraper, 16);
        sViewsWithIds.put(R.id.invoice_username_et, 17);
        sViewsWithIds.put(R.id.invoice_username_close_imv, 18);
        sViewsWithIds.put(R.id.invoice_company_content, 19);
        sViewsWithIds.put(R.id.invoice_company_name_et_warraper, 20);
        sViewsWithIds.put(R.id.invoice_company_name_et, 21);
        sViewsWithIds.put(R.id.invoice_company_name_close_imv, 22);
        sViewsWithIds.put(R.id.v_divider_line_III, 23);
        sViewsWithIds.put(R.id.invoice_taxnumber_et_warraper, 24);
        sViewsWithIds.put(R.id.invoice_taxnumber_et, 25);
        sViewsWithIds.put(R.id.invoice_taxnumber_close_imv, 26);
        sViewsWithIds.put(R.id.invoice_taxno_helpinfo_imv, 27);
        sViewsWithIds.put(R.id.invoice_content_layout, 28);
        sViewsWithIds.put(R.id.invoice_content_title_tv, 29);
        sViewsWithIds.put(R.id.invoice_details_checkbox, 30);
        sViewsWithIds.put(R.id.invoice_notice_checkbox, 31);
        sViewsWithIds.put(R.id.invoice_notice_content_tv, 32);
        sViewsWithIds.put(R.id.invoice_request_confirm_btn, 33);
        sViewsWithIds.put(R.id.invoice_cancel_confirm_btn, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final cn.velveren.app.view.LoadingView loadingView;

    public InvoiceApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is one more than the highest slot, 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private InvoiceApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[34]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.EditText) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.CheckBox) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.CheckBox) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[12]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[33]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.EditText) bindings[25]
            , (android.widget.FrameLayout) bindings[24]
            , (cn.velveren.app.category.views.CategoryTitleBar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.EditText) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[23]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The loading view is kept privately because it is the only view executeBindings touches;
        // its marker tag is cleared like the root's.
        this.loadingView = (cn.velveren.app.view.LoadingView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the invalidate-all bit. Both masks in executeBindings test it, so a full
            // invalidation reruns bindRetry and bindLoadingState.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 26 and 20 are the only variable ids this binding accepts, the same ids its setters pass
        // to notifyPropertyChanged. Any other id leaves the state untouched and returns false. A
        // value of the wrong type throws ClassCastException at the cast.
        if (26 == variableId) {
            setViewModel((InvoiceViewModel) variable);
        }
        else if (20 == variableId) {
            setListener((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InvoiceViewModel viewModel) {
        // The field is written before the flag is set, so the pass that the rebind request
        // schedules reads the new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable DataLoader listener) {
        // Same sequence as setViewModel, with bit 0x2 and property id 20.
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock. A setter that runs during this pass then
        // sets its bit afresh, and its own rebind request triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceViewModel viewModel = mViewModel;
        DataLoader listener = mListener;
        // 0x6 means listener or invalidate-all. For example, after only setListener the flags are
        // 0x2: 0x2 & 0x6 is nonzero, so bindRetry runs, while 0x2 & 0x5 is zero, so
        // bindLoadingState is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
                cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, listener);
        }
        // 0x5 means view model or invalidate-all. On the first pass after construction the flags
        // are 0x4, so both calls run even if neither variable was set, receiving null.
        if ((dirtyFlags & 0x5L) != 0) {
                cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): listener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
