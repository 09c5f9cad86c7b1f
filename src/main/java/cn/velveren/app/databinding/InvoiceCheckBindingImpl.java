/*
 * Wires the invoice detail binding. mapBindings fills a thirty-seven-slot array with the
 * FrameLayout root in slot 0, a LoadingView in slot 1 and the id-mapped views in slots 2 to 36.
 * The private constructor passes those views to InvoiceCheckBinding. Only the loading view
 * receives bound values: the listener through bindRetry and the view model through
 * bindLoadingState. Each setter sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears the bits under the lock and reruns only the calls whose bits are set.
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
 * 查看开票详细信息
 */
public class InvoiceCheckBindingImpl extends InvoiceCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the id order here. Slots 0 and 1 are missing because the root and
        // loading view are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check_invoice_titlebar, 2);
        sViewsWithIds.put(R.id.layout_invoice_check_status, 3);
        sViewsWithIds.put(R.id.tv_invoice_check_status_title, 4);
        sViewsWithIds.put(R.id.tv_invoice_check_status, 5);
        sViewsWithIds.put(R.id.layout_invoice_fail, 6);
        sViewsWithIds.put(R.id.tv_invoice_fail_title, 7);
        sViewsWithIds.put(R.id.tv_invoice_fail_des, 8);
        sViewsWithIds.put(R.id.layout_invoice_check_order_status, 9);
        sViewsWithIds.put(R.id.tv_invoice_check_order_status_title, 10);
        sViewsWithIds.put(R.id.tv_invoice_check_order_status, 11);
        sViewsWithIds.put(R.id.layout_invoice_check_order_number, 12);
        sViewsWithIds.put(R.id.tv_invoice_check_order_status_number, 13);
        sViewsWithIds.put(R.id.tv_invoice_check_order_number, 14);
        sViewsWithIds.put(R.id.layout_invoice_check_order_create_time, 15);
        sViewsWithIds.put(R.id.tv_invoice_check_order_create_time_title, 16);
        sViewsWithIds.put(R.id.tv_invoice_check_order_create_time, 17);
        sViewsWithIds.put(R.id.layout_invoice_check_type, 18);
        sViewsWithIds.put(R.id.tv_invoice_check_order_type_title, 19);
        sViewsWithIds.put(R.id.tv_invoice_check_type, 20);
        sViewsWithIds.put(R.id.layout_invoice_check_head, 21);
        sViewsWithIds.put(R.id.tv_invoice_check_head_title, 22);
        sViewsWithIds.put(R.id.tv_invoice_content_head, 23);
        sViewsWithIds.put(R.id.layout_invoice_check_head_tax_no, 24);
        sViewsWithIds.put(R.id.tv_invoice_check_head_tax_no_title, 25);
        sViewsWithIds.put(R.id.tv_invoice_content_tax_no_head, 26);
        sViewsWithIds.put(R.id.layout_invoice_check_content, 27);
        sViewsWithIds.put(R.id.tv_invoice_check_content_title, 28);
        sViewsWithIds.put(R.id.tv_invoice_content_type, 29);
        sViewsWithIds.put(R.id.layout_invoice_service, 30);
        sViewsWithIds.put(R.id.invoice_web_view_fl, 31);
        sViewsWithIds.put(R.id.invoice_web_view_iv, 32);
        sViewsWithIds.put(R.id.invoice_web_click_view, 33);
        sViewsWithIds.put(R.id.invoice_electric_send2email_layout, 34);
        sViewsWithIds.put(R.id.btn_invoice_check, 35);
        sViewsWithIds.put(R.id.btn_invoice_send_to_email, 36);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final cn.velveren.app.view.LoadingView loadingView;

    public InvoiceCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 leaves room for the highest slot, 36, which holds btn_invoice_send_to_email.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private InvoiceCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow InvoiceCheckBinding's field-name order, so the slot numbers jump,
        // starting 35, 36, 2, 34.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[35]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[36]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[34]
            , (android.view.View) bindings[33]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.webkit.WebView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Kept private because only executeBindings uses it; its marker tag is cleared like the
        // root's.
        this.loadingView = (cn.velveren.app.view.LoadingView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the invalidate-all bit 0x4, replacing any pending bits, since 0x4 alone
            // satisfies both masks in executeBindings.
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
        // Accepts variable id 26 for the view model and 20 for the listener. Other ids change
        // nothing and return false, and a value of the wrong class fails with ClassCastException.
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
        // Storing the field before flagging means the scheduled pass reads this model. Calling it
        // again before that pass only ORs the same bit, and the pending rebind request is reused,
        // so the pass runs once.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding, which is itself observable, see that property 26
        // changed.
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
        // The flags are snapshotted and zeroed in one locked step. A setter racing with this pass
        // sets its bit again and requests another pass, so its change is applied then.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceViewModel viewModel = mViewModel;
        DataLoader listener = mListener;
        // 0x6 means listener or invalidate-all. Flags of 0x1 from setViewModel alone give 0x1 &
        // 0x6 = 0, so bindRetry is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
                cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, listener);
        }
        // 0x5 means view model or invalidate-all. After construction the flags are 0x4, so both
        // calls run once, even with unset, null variables.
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
