/*
 * Binds a layout with a ConstraintLayout root to a MembersViewModel. Construction fills nineteen
 * view slots, passes eighteen views to MembersOrdinaryBinding and keeps the root. setInfo and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock and then hands the model to PageBindingKt.bindLoadingState for the
 * loading view.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.PageBindingKt;

public class MembersOrdinaryBindingImpl extends MembersOrdinaryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 18, leaving slot 0 for the root and slot 1 for the loading view. For
        // example, members_phone lands in bindings[13], which is passed sixteenth as membersPhone.
        sViewsWithIds.put(R.id.members_title, 2);
        sViewsWithIds.put(R.id.members_renewal_scroll, 3);
        sViewsWithIds.put(R.id.members_ordinary_renewal_mem_info, 4);
        sViewsWithIds.put(R.id.members_ordinary_expired_des, 5);
        sViewsWithIds.put(R.id.members_ordinary_renewal_type_title, 6);
        sViewsWithIds.put(R.id.members_ordinary_upgrade_type, 7);
        sViewsWithIds.put(R.id.mem_ordinary_run_text, 8);
        sViewsWithIds.put(R.id.mem_ordinary_already_renewal_cancel, 9);
        sViewsWithIds.put(R.id.mem_ordinary_price_explain, 10);
        sViewsWithIds.put(R.id.members_not_support, 11);
        sViewsWithIds.put(R.id.members_ordinary_fragment, 12);
        sViewsWithIds.put(R.id.members_phone, 13);
        sViewsWithIds.put(R.id.members_ordinary_renewal_line, 14);
        sViewsWithIds.put(R.id.members_ordinary_renewal_agreement, 15);
        sViewsWithIds.put(R.id.members_ordinary_renewal_select_box, 16);
        sViewsWithIds.put(R.id.members_ordinary_renewal_agreement_tv, 17);
        sViewsWithIds.put(R.id.members_ordinary_pay, 18);
    }
    /**
     * The ConstraintLayout root from slot 0, held so its tag can be cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MembersOrdinaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 slots cover indices 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MembersOrdinaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow parameter order, and each fails with ClassCastException if the layout holds
        // a view of another type. The 0 tells ViewDataBinding there are no observed local fields.
        super(bindingComponent, root, 0
            , (cn.velveren.app.members.widget.MemServicePhoneView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (cn.velveren.app.members.widget.MemServicePhoneView) bindings[17]
            , (android.view.View) bindings[14]
            , (cn.velveren.app.members.widget.MemberCardView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (cn.velveren.app.members.widget.MembersRenewalTypeView) bindings[7]
            , (cn.velveren.app.members.widget.MemServicePhoneView) bindings[13]
            , (android.widget.ScrollView) bindings[3]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        // The snapshot and the reset share one lock, so a bit set concurrently lands either in
        // this snapshot or in the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel Info = this.info;

        // Example: a setInfo after the first bind leaves 0x1, and 0x1 & 0x3 = 0x1, so the loading
        // view is rebound with the new model.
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
