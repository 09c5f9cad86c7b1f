/*
 * Wires the login layout to a LoginViewModel. mapBindings gathers nineteen slots: the root in slot
 * 0, the loading view by binding tag in slot 1, and seventeen views by id. The only live binding
 * is the loading view: setLoginViewModel or invalidateAll set a bit in mDirtyFlags, and
 * executeBindings passes the current model to PageBindingKt.bindLoadingState.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class LoginBindBinding extends LoginBindBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 18 are keyed by view id, leaving slot 1 for the tagged loading view and slot
        // 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_line1, 2);
        sViewsWithIds.put(R.id.login_bind_back, 3);
        sViewsWithIds.put(R.id.login_line2, 4);
        sViewsWithIds.put(R.id.login_line3, 5);
        sViewsWithIds.put(R.id.login_bind_phone, 6);
        sViewsWithIds.put(R.id.login_bind_et_phone, 7);
        sViewsWithIds.put(R.id.login_bind_delete_phone, 8);
        sViewsWithIds.put(R.id.login_line_phone, 9);
        sViewsWithIds.put(R.id.login_bind_phone_error, 10);
        sViewsWithIds.put(R.id.login_bind_sms_code, 11);
        sViewsWithIds.put(R.id.login_bind_code, 12);
        sViewsWithIds.put(R.id.login_bind_et_code, 13);
        sViewsWithIds.put(R.id.login_bind_delete_code, 14);
        sViewsWithIds.put(R.id.login_bind_tv_get_sms_code, 15);
        sViewsWithIds.put(R.id.login_line_sms, 16);
        sViewsWithIds.put(R.id.login_bind_code_error, 17);
        sViewsWithIds.put(R.id.login_confirm, 18);
    }

    private final ConstraintLayout rootLayout;

    public LoginBindBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
        mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LoginBindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot given in sViewsWithIds. For example, login_bind_back
        // was put at 3, so bindings[3] becomes loginBindBack. A wrong index fails only when the
        // types differ.
        super(bindingComponent, root, 0, (ImageView) bindings[3]
            , (TextView) bindings[12]
            , (TextView) bindings[17]
            , (ImageView) bindings[14]
            , (ImageView) bindings[8]
            , (EditText) bindings[13]
            , (EditText) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[15]
            , (TextView) bindings[18]
            , (Guideline) bindings[2]
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (View) bindings[9]
            , (View) bindings[16]
            , (LoadingView) bindings[1]
            );
        this.mDirtyFlags = -1;

        // Only the loading view and the root have their tags cleared, matching the two slots found
        // by tag rather than by id.
        this.loginLoading.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so the loading state is bound once on creation
                // with whatever model is set, which may be null.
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
            // Id 26 is the only one handled; any other id returns false and leaves the binding
            // unchanged.
            if (26 == variableId) {
                setLoginViewModel((LoginViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setLoginViewModel(LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // Bit 0x1 is set before requestRebind so that the scheduled pass sees this change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset share the lock with the setters, so a change made during binding
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel loginViewModel = this.mLoginViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindLoadingState(this.loginLoading, loginViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
