/*
 * Binds a title layout. The constructor maps four slots, hands three views to
 * MembersTitleBaseBinding and forces an initial bind. setVariable or setMemberInfo marks
 * memberInfo dirty and requests a rebind. executeBindings clears the flags under the lock and
 * calls PageBindingKt.bindLoadingState on loadingView whenever memberInfo changed or a full rebind
 * was asked for.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class MembersTitleBinding extends MembersTitleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_tv_title, 2);
        // Only the title text and guideline are found by id. Slot 1, loadingView, is filled from
        // its binding tag.
        sViewsWithIds.put(R.id.members_line1, 3);
    }

    public MembersTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Size 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MembersTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the guideline (slot 3), the loading view (slot 1) and the title
        // (slot 2) in that order.
        super(bindingComponent, root, 0, (Guideline) bindings[3], (LoadingView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The int literal 2 widens to long, giving the same flag value the other bindings use:
            // bit 2 for a full rebind.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // True while any bit remains set.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean handled;
        // Id 26 is the only variable routed to setMemberInfo. Other ids return false.
        if (26 == variableId) {
            setMemberInfo((MembersViewModel) object);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Not an override, because the base class declares no such method. Code holding only a
     * MembersTitleBaseBinding reference has to use setVariable(26, …) instead.
     */
    public void setMemberInfo(MembersViewModel memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            // Bit 1 marks memberInfo changed. The OR runs under the lock that executeBindings uses
            // to clear the flags.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MembersViewModel membersViewModel;
        synchronized (this) {
            // Reading and zeroing under one lock makes each pending bit trigger exactly one pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MembersViewModel viewModel = this.memberInfo;
        // Mask 3 matches flags of 1, 2 or 3. Flags of 0 skip the call entirely.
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
        // No observed fields exist (localFieldCount is 0), so this always returns false.
        return false;
    }
}
