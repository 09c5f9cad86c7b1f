/*
 * Binds a layout with a ConstraintLayout root to a MembersViewModel. Construction fills eight view
 * slots, passes seven views to MembersCodeBuyFailureBinding and keeps the root. setInfo and
 * invalidateAll record dirty bits and request a rebind. executeBindings clears those bits under
 * the lock and passes the model to PageBindingKt.bindLoadingState for the loading view.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.PageBindingKt;

public class MembersCodeBuyFailureBindingImpl extends MembersCodeBuyFailureBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 come from these ids; slot 0 is the root and slot 1 the loading view.
        // Example: members_contact_service lands in bindings[7] and becomes membersContactService.
        sViewsWithIds.put(R.id.members_code_buy_failure_title, 2);
        sViewsWithIds.put(R.id.members_code_buy_failure_title_line, 3);
        sViewsWithIds.put(R.id.members_code_buy_failure_icon, 4);
        sViewsWithIds.put(R.id.members_failure_hint, 5);
        sViewsWithIds.put(R.id.members_buy_pay_amount, 6);
        sViewsWithIds.put(R.id.members_contact_service, 7);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MembersCodeBuyFailureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots cover indices 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MembersCodeBuyFailureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: bindings[6] is passed first as
        // membersBuyPayAmount. A view of another type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            );
        // Clears the tags of the root and the loading view, attaches this binding to the root,
        // then schedules the first bind.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setInfo((cn.velveren.app.members.viewmodel.MembersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(cn.velveren.app.members.viewmodel.MembersViewModel Info) {
        this.info = Info;
        synchronized(this) {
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
        // The snapshot and the reset happen under one lock, so no bit set concurrently is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel Info = this.info;

        // Either bit triggers the call, for example 0x1 after setInfo or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, Info);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
        flag mapping end*/
}
