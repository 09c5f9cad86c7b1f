/*
 * Binds the purchase-and-payment form. The constructor maps 28 slots from the inflated tree, hands
 * 27 views to MembersBuyPayBaseBinding and keeps the root locally. After construction, setVariable
 * or setMemberInfo marks memberInfo dirty and requests a rebind. executeBindings takes and clears
 * the flags under the lock and then calls PageBindingKt.bindLoadingState on loadingView. The other
 * views are exposed through the base class but are not bound here.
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
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.members.widget.CardNumberEditText;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.CardNumberLetterEditText;

public class MembersBuyPayBinding extends MembersBuyPayBaseBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Layout ids for slots 2 to 27. These slot numbers are array positions and are unrelated to
     * variable id 26. For example, the agreement view also sits in slot 26.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 means memberInfo changed and bit 2 means a full rebind was requested. A value of 0
     * means no bind is pending.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_title, 2);
        sViewsWithIds.put(R.id.members_line1, 3);
        sViewsWithIds.put(R.id.members_type_des, 4);
        sViewsWithIds.put(R.id.members_line2, 5);
        sViewsWithIds.put(R.id.members_line3, 6);
        sViewsWithIds.put(R.id.members_address, 7);
        sViewsWithIds.put(R.id.members_et_address, 8);
        sViewsWithIds.put(R.id.members_goods_group, 9);
        sViewsWithIds.put(R.id.members_goods, 10);
        sViewsWithIds.put(R.id.members_et_goods, 11);
        sViewsWithIds.put(R.id.members_delete_goods, 12);
        sViewsWithIds.put(R.id.id_type_group, 13);
        sViewsWithIds.put(R.id.members_tv_type, 14);
        sViewsWithIds.put(R.id.members_id_type, 15);
        sViewsWithIds.put(R.id.members_id, 16);
        sViewsWithIds.put(R.id.members_et_id, 17);
        sViewsWithIds.put(R.id.members_delete_id, 18);
        sViewsWithIds.put(R.id.members_line9, 19);
        sViewsWithIds.put(R.id.recommended_group, 20);
        sViewsWithIds.put(R.id.members_recommended, 21);
        sViewsWithIds.put(R.id.members_et_recommended, 22);
        sViewsWithIds.put(R.id.members_delete_recommended, 23);
        sViewsWithIds.put(R.id.agreement_group, 24);
        sViewsWithIds.put(R.id.members_select_box, 25);
        sViewsWithIds.put(R.id.members_agreement, 26);
        sViewsWithIds.put(R.id.members_buy_pay, 27);
    }

    public MembersBuyPayBinding(DataBindingComponent bindingComponent, View root) {
        // Size 28 covers slots 0 to 27. Adding a view to the table requires raising this count
        // past its slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private MembersBuyPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's order. Slot 24 (agreementGroup) is passed first, the
        // Guidelines come from slots 3, 5, 6 and 19, and loadingView from slot 1 is passed
        // twenty-first.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[24], (ConstraintLayout) bindings[13], (TextView) bindings[7], (TextView) bindings[26], (TextView) bindings[27], (ImageView) bindings[12], (ImageView) bindings[18], (ImageView) bindings[23], (TextView) bindings[8], (EditText) bindings[11], (CardNumberLetterEditText) bindings[17], (CardNumberEditText) bindings[22], (TextView) bindings[10], (ConstraintLayout) bindings[9], (TextView) bindings[16], (ImageView) bindings[15], (Guideline) bindings[3], (Guideline) bindings[5], (Guideline) bindings[6], (Guideline) bindings[19], (LoadingView) bindings[1], (TextView) bindings[21], (ImageView) bindings[25], (TitleBar) bindings[2], (TextView) bindings[14], (TextView) bindings[4], (ConstraintLayout) bindings[20]);
        // The value -1 is narrowed to 2 by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // loadingView is mapped through its binding tag, so that tag is cleared here once the view
        // is held in a field.
        this.loadingView.setTag(null);
        setRootTag(root);
        // Guarantees one bindLoadingState pass after inflation, using null if no view model has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 instead of ORing it, which also drops a pending bit 1 without losing work,
            // since mask 3 still matches.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // True from construction until executeBindings clears the flags, and again after each
            // setter.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean handled;
        // Unknown ids return false, and the object is then not cast.
        if (26 == variableId) {
            setMemberInfo((MembersViewModel) object);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override // cn.velveren.app.databinding.MembersBuyPayBaseBinding
    public void setMemberInfo(MembersViewModel memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            // The OR is locked so a concurrent read-and-clear in executeBindings cannot lose this
            // bit.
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
            // Taking and zeroing the flags together means a setter that runs after this point
            // schedules a fresh pass instead of being skipped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MembersViewModel viewModel = this.memberInfo;
        // Mask 3 matches flags 1 (setMemberInfo), 2 (invalidateAll) or both. With 0, the null
        // branch is taken and nothing below runs.
        if ((dirtyFlags & 3) != 0) {
            membersViewModel = viewModel;
        } else {
            membersViewModel = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // Receives null when bit 2 fires before any view model is set.
            PageBindingKt.bindLoadingState(this.loadingView, membersViewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there are no observed fields to react to.
        return false;
    }
}
