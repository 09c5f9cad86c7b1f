/*
 * Binds the members pay result layout to a MembersViewModel. The public constructor maps the
 * inflated views into a twenty-slot array, and the private one passes them to the base class and
 * schedules a first full bind. Setters and invalidateAll record work as bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the instance lock and, if
 * either bit is set, passes the model to bindLoadingState for the loading view. No fields are
 * observed, so changes inside the model reach the view only through another setViewModel or
 * invalidateAll call.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;

public class MembersPayResultBinding extends MembersPayResultBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array; slot 0 (the root) and slot 1 (the
     * loading view) have no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.members_title_back, 2);
        sViewsWithIds.put(R.id.members_back, 3);
        sViewsWithIds.put(R.id.members_tv_title, 4);
        sViewsWithIds.put(R.id.members_title, 5);
        sViewsWithIds.put(R.id.members_title_line, 6);
        sViewsWithIds.put(R.id.members_pay_result_tag, 7);
        sViewsWithIds.put(R.id.members_tv_pay_result_des, 8);
        sViewsWithIds.put(R.id.members_tv_pay_type, 9);
        sViewsWithIds.put(R.id.members_tv_pay_doing_dec, 10);
        sViewsWithIds.put(R.id.members_tv_currency, 11);
        sViewsWithIds.put(R.id.members_tv_amount, 12);
        sViewsWithIds.put(R.id.members_tv_excellence_greetings, 13);
        sViewsWithIds.put(R.id.members_tv_greetings, 14);
        sViewsWithIds.put(R.id.members_success_bt, 15);
        sViewsWithIds.put(R.id.members_return_sam, 16);
        sViewsWithIds.put(R.id.members_show_details, 17);
        sViewsWithIds.put(R.id.members_again_pay, 18);
        sViewsWithIds.put(R.id.members_contact_service, 19);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    /**
     * Every bit is set at first, but the constructor's invalidateAll overwrites this with 0x2
     * before any bind runs.
     */
    private long mDirtyFlags = -1L;

    public MembersPayResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private MembersPayResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange always
        // returning false. Each cast must fit the view at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[18], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[19], (cn.velveren.app.view.LoadingView) bindings[1], (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17], (androidx.constraintlayout.widget.ConstraintLayout) bindings[15], (androidx.constraintlayout.widget.Guideline) bindings[5], (android.view.View) bindings[2], (android.view.View) bindings[6], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[4]);

        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);

        this.loadingView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing loses nothing here, because executeBindings treats 0x1
            // and 0x2 alike.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 26 returns false, so the caller knows this layout lacks that variable.
        if (26 == variableId) {
            setViewModel((MembersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MembersViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setViewModel call made mid-bind
        // sets a fresh bit and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel viewModel = this.viewModel;

        // bit 0x1: viewModel changed, bit 0x2: full rebind
        if ((dirtyFlags & 0x3L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }
}
