/*
 * Binds a layout whose root is a LinearLayout to a MembersViewModel. Construction looks up
 * seventeen view slots, passes sixteen views to MembersExcellenceBinding and keeps the root. After
 * that, binding only feeds the model to the loading view. setInfo and invalidateAll record dirty
 * bits and request a rebind, and executeBindings clears them under the lock before calling
 * PageBindingKt.bindLoadingState.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.PageBindingKt;

public class MembersExcellenceBindingImpl extends MembersExcellenceBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 16; slot 0 is the root and slot 1 the loading view. For example,
        // members_title lands in bindings[2] and becomes titleBar.
        sViewsWithIds.put(R.id.members_title, 2);
        sViewsWithIds.put(R.id.members_excellence_ren_src, 3);
        sViewsWithIds.put(R.id.members_excellence_renewal_mme_info, 4);
        sViewsWithIds.put(R.id.members_expired_des, 5);
        sViewsWithIds.put(R.id.members_excellence_renewal_type_title, 6);
        sViewsWithIds.put(R.id.members_excellence_renewal_type_group, 7);
        sViewsWithIds.put(R.id.mem_excellence_run_text, 8);
        sViewsWithIds.put(R.id.members_excellence_upgrade_rules_title, 9);
        sViewsWithIds.put(R.id.members_excellence_right, 10);
        sViewsWithIds.put(R.id.hot_line_tv, 11);
        sViewsWithIds.put(R.id.members_excellence_renewal_line, 12);
        sViewsWithIds.put(R.id.members_excellence_agreement_group, 13);
        sViewsWithIds.put(R.id.members_excellence_renewal_select_box, 14);
        sViewsWithIds.put(R.id.members_excellence_renewal_agreement_tv, 15);
        sViewsWithIds.put(R.id.members_excellence_pay, 16);
    }
    /**
     * The LinearLayout root from slot 0, held so its tag can be cleared.
     */
    private final android.widget.LinearLayout mboundView0;

    public MembersExcellenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 slots cover indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MembersExcellenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow parameter order, not slot order: bindings[11] is passed first as hotLineTv
        // and bindings[2] last as titleBar. A view of another type throws ClassCastException.
        super(bindingComponent, root, 0
            , (cn.velveren.app.members.widget.MemServicePhoneView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ScrollView) bindings[3]
            , (cn.velveren.app.members.widget.MemServicePhoneView) bindings[15]
            , (android.view.View) bindings[12]
            , (cn.velveren.app.members.widget.MemberCardView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (cn.velveren.app.members.widget.MembersRenewalTypeView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (cn.velveren.app.view.MyGridView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags on the root and the loading view, attaches this binding to the root and
        // schedules the first bind.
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
        // Reading and clearing together under the lock keeps any bit set by a concurrent setInfo
        // for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel Info = this.info;

        // Flags of 0x1, 0x2 or 0x3 all give a non-zero result against 0x3; only 0 skips the call.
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
