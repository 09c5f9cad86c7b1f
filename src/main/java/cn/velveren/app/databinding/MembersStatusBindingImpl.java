/*
 * Binds a layout with a ConstraintLayout root to a MembersViewModel through
 * MembersMineActivityBinding, which receives every looked-up view, the root included. Construction
 * fills 23 view slots and hands all of them over. No root field is kept in this class, and the
 * root's tag is cleared through rootLayout. setInfo and invalidateAll set dirty bits and request a
 * rebind, and executeBindings clears them under the lock before passing the model to
 * PageBindingKt.bindLoadingState.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.PageBindingKt;

public class MembersStatusBindingImpl extends MembersMineActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 22; slots 0 and 1, the root and the loading view, are not listed.
        // Example: civ_activity_members_mine_reconstruct lands in bindings[21] and is passed
        // first, cast to CycleImageViewPager.
        sViewsWithIds.put(R.id.members_status_status_view, 2);
        sViewsWithIds.put(R.id.member_title_bar, 3);
        sViewsWithIds.put(R.id.members_association, 4);
        sViewsWithIds.put(R.id.members_back_imv, 5);
        sViewsWithIds.put(R.id.member_type_head_imv, 6);
        sViewsWithIds.put(R.id.members_image_head_wrapper_layout, 7);
        sViewsWithIds.put(R.id.members_head_imv, 8);
        sViewsWithIds.put(R.id.members_close_to_end_time_tv, 9);
        sViewsWithIds.put(R.id.members_name_tv, 10);
        sViewsWithIds.put(R.id.members_card_hint_tv, 11);
        sViewsWithIds.put(R.id.members_code_hint_title_tv, 12);
        sViewsWithIds.put(R.id.members_card_number_tv, 13);
        sViewsWithIds.put(R.id.members_image_qr_code_wrapper, 14);
        sViewsWithIds.put(R.id.member_space_view, 15);
        sViewsWithIds.put(R.id.member_status_bottom_button_layout, 16);
        sViewsWithIds.put(R.id.member_status_normal_wrapper, 17);
        sViewsWithIds.put(R.id.members_renew_btn, 18);
        sViewsWithIds.put(R.id.members_mine_coupons_btn, 19);
        sViewsWithIds.put(R.id.members_dated_to_renew_btn, 20);
        sViewsWithIds.put(R.id.civ_activity_members_mine_reconstruct, 21);
        sViewsWithIds.put(R.id.iv_activity_members_mine_reconstruct, 22);
    }

    public MembersStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 slots cover indices 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private MembersStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All 23 slots are passed in the superclass parameter order, with bindings[0] as the
        // ConstraintLayout root. A view of another type throws ClassCastException. The 0 means
        // there are no observed local fields.
        super(bindingComponent, root, 0
            , (cn.velveren.app.widget.cycleview.CycleImageViewPager) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.Space) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (cn.velveren.app.base.image.AsyncImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (cn.velveren.app.members.widget.MemberBarQRCodeView) bindings[14]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[2]
            );
        // Clears the tags on the loading view and the root, which have no entries in
        // sViewsWithIds. It then attaches this binding to the root and schedules the first bind.
        this.loadingView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
            }
            this.requestRebind();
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
        // Copy and reset happen in one lock, so a concurrent setInfo either lands in this snapshot
        // or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel Info = this.info;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the first
        // pass binds the loading view even while info is still null.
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
