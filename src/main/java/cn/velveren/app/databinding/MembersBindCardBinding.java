/*
 * Binds a form layout whose views include a CardNumberEditText, an EditText and several clear and
 * scan image views. The constructor maps 25 slots, passes them to MembersBindBaseBinding in that
 * class's parameter order, then forces a first bind. setVariable or setMemberInfo marks a dirty
 * bit and requests a rebind. executeBindings atomically takes the pending bits and, when either
 * one is set, pushes memberInfo into loadingView through PageBindingKt.bindLoadingState. No other
 * view is updated by this class.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.members.widget.CardNumberEditText;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class MembersBindCardBinding extends MembersBindBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Layout ids for slots 2 to 24. Slot 0 is the root, and slot 1 (loadingView) comes from its
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 means memberInfo changed and bit 2 means invalidateAll was called. executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_title, 2);
        sViewsWithIds.put(R.id.members_title_tip, 3);
        sViewsWithIds.put(R.id.members_card, 4);
        sViewsWithIds.put(R.id.members_tv_card, 5);
        sViewsWithIds.put(R.id.members_ed_card_code, 6);
        sViewsWithIds.put(R.id.members_ed_clear, 7);
        sViewsWithIds.put(R.id.members_image_scan, 8);
        sViewsWithIds.put(R.id.members_code_error, 9);
        sViewsWithIds.put(R.id.members_name, 10);
        sViewsWithIds.put(R.id.members_tv_sur, 11);
        sViewsWithIds.put(R.id.members_ed_sur, 12);
        sViewsWithIds.put(R.id.members_ed_name_clear, 13);
        sViewsWithIds.put(R.id.members_tv_name, 14);
        sViewsWithIds.put(R.id.members_name_error, 15);
        sViewsWithIds.put(R.id.members_date, 16);
        sViewsWithIds.put(R.id.members_tv_date, 17);
        sViewsWithIds.put(R.id.members_ed_date, 18);
        sViewsWithIds.put(R.id.members_date_error, 19);
        sViewsWithIds.put(R.id.members_bind, 20);
        sViewsWithIds.put(R.id.members_next_bind, 21);
        sViewsWithIds.put(R.id.members_problem, 22);
        sViewsWithIds.put(R.id.members_service, 23);
        sViewsWithIds.put(R.id.members_buy, 24);
    }

    public MembersBindCardBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 25 must exceed the highest slot number, 24, used in the table and in the
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private MembersBindCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 20 goes first and loadingView (slot 1) goes thirteenth. Swapping two arguments of
        // the same view type would compile but bind the wrong views.
        super(bindingComponent, root, 0, (TextView) bindings[20], (TextView) bindings[24], (ConstraintLayout) bindings[4], (TextView) bindings[9], (ConstraintLayout) bindings[16], (TextView) bindings[19], (CardNumberEditText) bindings[6], (ImageView) bindings[7], (TextView) bindings[18], (ImageView) bindings[13], (EditText) bindings[12], (ImageView) bindings[8], (LoadingView) bindings[1], (ConstraintLayout) bindings[10], (TextView) bindings[15], (TextView) bindings[21], (TextView) bindings[22], (TextView) bindings[23], (TitleBar) bindings[2], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[17], (TextView) bindings[14], (TextView) bindings[11]);
        // The value -1 sets all bits until invalidateAll at the end of the constructor replaces it
        // with 2.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        // Registers this binding on the root view so the data binding library can look it up from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. Any pending bit 1 is absorbed, because bit 2
            // alone already forces the same bindLoadingState call.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Returns true while any bit is set, which is from construction until the next
            // executeBindings.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean handled;
        // Variable id 26 is the only one handled here, and the same id is reported in
        // setMemberInfo.
        if (26 == variableId) {
            setMemberInfo((MembersViewModel) object);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // cn.velveren.app.databinding.MembersBindBaseBinding
    public void setMemberInfo(MembersViewModel memberInfo) {
        this.memberInfo = memberInfo;
        // ORs under the lock so a bit set while executeBindings is clearing the flags is kept for
        // the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MembersViewModel membersViewModel;
        synchronized (this) {
            // The flags are read and reset in one locked step, so each change is handled by
            // exactly one pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MembersViewModel viewModel = this.memberInfo;
        // Mask 3 is true for flags 1, 2 or 3. Flags of 0 leave loadingView untouched and the null
        // assignment is then unused.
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
        // No observable fields are tracked (localFieldCount is 0), so this always returns false.
        return false;
    }
}
