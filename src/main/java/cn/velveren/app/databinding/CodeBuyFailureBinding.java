/*
 * Binds a purchase-failure layout. The constructor maps the inflated tree into an array, hands the
 * views to the base class and forces a first bind. Afterwards setVariable or setMemberInfo sets a
 * dirty bit and requests a rebind. executeBindings reads and clears the bits under the lock and,
 * when either relevant bit is set, passes the current view model to
 * PageBindingKt.bindLoadingState. loadingView is the only view this class updates.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class CodeBuyFailureBinding extends CodeBuyFailureBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to slots 2 to 7 of the bindings array. Slot 0 is the root. Slot 1 is filled
     * by mapBindings from the layout's binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 means memberInfo changed and bit 2 means a full rebind was requested. A value of 0
     * means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_code_buy_failure_title, 2);
        sViewsWithIds.put(R.id.members_code_buy_failure_title_line, 3);
        sViewsWithIds.put(R.id.members_code_buy_failure_icon, 4);
        sViewsWithIds.put(R.id.members_failure_hint, 5);
        sViewsWithIds.put(R.id.members_buy_pay_amount, 6);
        sViewsWithIds.put(R.id.members_again_pay, 7);
    }

    public CodeBuyFailureBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CodeBuyFailureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[7], (TextView) bindings[6], (ImageView) bindings[4], (TitleBar) bindings[2], (View) bindings[3], (TextView) bindings[5], (LoadingView) bindings[1]);
        // The value -1 marks every bit dirty until invalidateAll, called at the end, narrows it to
        // 2.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // Sets bit 2, so the first pass calls bindLoadingState even if no view model has been set
        // yet; in that case it passes null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean handled;
        // Only variable id 26 is accepted. Any other id returns false so the caller knows the
        // value was not applied.
        if (26 == variableId) {
            setMemberInfo((MembersViewModel) object);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // cn.velveren.app.databinding.CodeBuyFailureBaseBinding
    public void setMemberInfo(MembersViewModel memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers under the same id 26 that setVariable routes here.
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MembersViewModel membersViewModel;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MembersViewModel viewModel = this.memberInfo;
        // Mask 3 covers both bits: after setMemberInfo the flags are 1 and after invalidateAll
        // they are 2, and either case is non-zero. With neither bit set, the pass ends without
        // touching loadingView.
        if ((dirtyFlags & 3) != 0) {
            membersViewModel = viewModel;
        } else {
            membersViewModel = null;
        }
        if ((dirtyFlags & 3) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, membersViewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable fields are registered and no field change
        // triggers a rebind.
        return false;
    }
}
