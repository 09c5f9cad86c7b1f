/*
 * Concrete binding for the invite layout: after mapping the view tree it has one job, feeding the
 * members view model to the loading view helper. Setting the model or invalidating raises a dirty
 * bit and requests a rebind. executeBindings consumes the bits under the object lock before
 * calling the helper.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class InviteBindingImpl extends InviteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 the loading view, the one view with a binding expression,
        // so id-mapped views fill slots 2 to 6 of the 7 requested.
        sViewsWithIds.put(R.id.invite_title_bar, 2);
        sViewsWithIds.put(R.id.invite_desc_one, 3);
        sViewsWithIds.put(R.id.invite_desc_two, 4);
        sViewsWithIds.put(R.id.invite_invite_poster_imv, 5);
        sViewsWithIds.put(R.id.invite_share_btn, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    // bit 0: inviteViewModel changed, bit 1: invalidate all
    private long mDirtyFlags = -1L;

    public InviteBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    private InviteBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            );
        this.loadingView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 with the invalidate-all bit 0x2, so the first rebind runs.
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
        // Only variable id 26 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (26 == variableId) {
            setInviteViewModel((cn.velveren.app.members.viewmodel.MembersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInviteViewModel(cn.velveren.app.members.viewmodel.MembersViewModel inviteViewModel) {
        this.inviteViewModel = inviteViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 26 matches the id accepted by setVariable, so callbacks registered on this
        // binding see the model change.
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
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setter racing this pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel inviteViewModel = this.inviteViewModel;
        // 0x3 covers the model bit and the invalidate-all bit; either one reruns the loading
        // binding.
        if ((dirtyFlags & 0x3L) != 0) {
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, inviteViewModel);
        }
    }
}
