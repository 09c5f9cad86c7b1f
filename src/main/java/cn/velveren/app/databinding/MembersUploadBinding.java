/*
 * Binds the members upload layout, a fourteen-slot view tree, to a MembersViewModel held in the
 * info variable inherited from MembersProfileBinding. Construction hands the mapped views to the
 * base class and schedules a full bind. setInfo and invalidateAll set bits in mDirtyFlags and
 * request a rebind, and executeBindings clears them under the lock and refreshes only the loading
 * view. Nothing is observed, so the loading view changes only when info is replaced or everything
 * is invalidated.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;

public class MembersUploadBinding extends MembersProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 13 come from these ids; slot 0 (the root) and slot 1 (the loading view) have no
     * entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.members_line1, 2);
        sViewsWithIds.put(R.id.members_title, 3);
        sViewsWithIds.put(R.id.members_code_photo, 4);
        sViewsWithIds.put(R.id.members_image_back, 5);
        sViewsWithIds.put(R.id.members_upload_icon, 6);
        sViewsWithIds.put(R.id.members_upload_text, 7);
        sViewsWithIds.put(R.id.members_image_upload_header, 8);
        sViewsWithIds.put(R.id.members_upload_des, 9);
        sViewsWithIds.put(R.id.members_sample1, 10);
        sViewsWithIds.put(R.id.members_sample2, 11);
        sViewsWithIds.put(R.id.members_sample3, 12);
        sViewsWithIds.put(R.id.members_confirm_upload, 13);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    private long mDirtyFlags = -1L;

    public MembersUploadBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MembersUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameter order exactly, since each
        // view is matched by position, not by name.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[13], (android.view.View) bindings[5], (cn.velveren.app.base.image.AsyncImageView) bindings[8], (androidx.constraintlayout.widget.Guideline) bindings[2], (cn.velveren.app.view.LoadingView) bindings[1], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[12], (cn.velveren.app.view.TitleBar) bindings[3], (android.widget.TextView) bindings[9], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[7]);

        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);

        this.loadingView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks the full rebind; a pending 0x1 need not be kept because both bits lead to
            // the same single call.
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
        // Id 26 routes to setInfo. A value that is not a MembersViewModel throws
        // ClassCastException, and any other id returns false.
        if (26 == variableId) {
            setInfo((MembersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(MembersViewModel info) {
        this.info = info;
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.members.viewmodel.MembersViewModel info = this.info;

        // bit 0x1: info changed, bit 0x2: full rebind
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so
            // bindLoadingState runs before any setInfo call and receives whatever info holds at
            // that point.
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, info);
        }
    }
}
