/*
 * Binds the settings layout through the LoginBinding base type. It casts nineteen id- or
 * tag-mapped views into that base constructor. Its one variable is a LoginViewModel, whose loading
 * state is pushed into the loading view at slot 1. The other views are only handed to the base
 * class for callers to use directly.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class SettingBindingImpl extends LoginBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 19 are the settings rows and texts mapped by id; slot 0 (root) and slot 1
     * (loading view) are found by binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setting_title_bar, 2);
        sViewsWithIds.put(R.id.setting_mine_data, 3);
        sViewsWithIds.put(R.id.setting_shipping_address, 4);
        sViewsWithIds.put(R.id.setting_language, 5);
        sViewsWithIds.put(R.id.setting_language_content_tv, 6);
        sViewsWithIds.put(R.id.setting_language_tv, 7);
        sViewsWithIds.put(R.id.setting_temp_push, 8);
        sViewsWithIds.put(R.id.setting_temp_push_tv, 9);
        sViewsWithIds.put(R.id.setting_push_toggle_tv, 10);
        sViewsWithIds.put(R.id.setting_match_parent, 11);
        sViewsWithIds.put(R.id.setting_cache_tv, 12);
        sViewsWithIds.put(R.id.setting_check_version, 13);
        sViewsWithIds.put(R.id.setting_version_into, 14);
        sViewsWithIds.put(R.id.setting_version_status, 15);
        sViewsWithIds.put(R.id.setting_version_red_dot_hint, 16);
        sViewsWithIds.put(R.id.setting_current_version, 17);
        sViewsWithIds.put(R.id.setting_about_tv, 18);
        sViewsWithIds.put(R.id.setting_cancel_tv, 19);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 20 slots, one more than the highest mapped index 19.
     */
    public SettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Views are passed in the base constructor's parameter order, so slot numbers jump around;
     * changing the layout's views means keeping this order in step with LoginBinding.
     */
    private SettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags on the loading view and the root (cleared just above) after
        // mapping.
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 is inside the 0x3 mask used in executeBindings, so a full invalidation rebinds the
     * loading state.
     */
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

    /**
     * Id 26 is cast to LoginViewModel; any other id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((cn.velveren.app.login.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x1 and notifies id 26 before scheduling the rebind.
     */
    @Override
    public void setViewModel(cn.velveren.app.login.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so bindLoadingState
     * runs with the current model, which may be null if null was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.login.viewmodel.LoginViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {

            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

    /**
     * With no observed fields (count 0), this callback never has a change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
