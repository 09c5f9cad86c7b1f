/*
 * Binds a privacy dialog's loading view to a LoginViewModel. With one variable, bit 0x1 marks a
 * new model and bit 0x2 a full invalidation. setPrivacyViewModel and invalidateAll each set their
 * bit and request a rebind. executeBindings then makes one bindLoadingState call whenever either
 * bit is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.login.viewmodel.LoginViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class PrivacyDialogBindingImpl extends PrivacyDialogBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are found by id; slot 1, the loading view, is found by its binding tag.
        sViewsWithIds.put(R.id.dialog_private_agreement_title, 2);
        sViewsWithIds.put(R.id.dialog_privacy_content, 3);
        sViewsWithIds.put(R.id.dialog_privacy_line, 4);
        sViewsWithIds.put(R.id.dialog_cancel, 5);
        sViewsWithIds.put(R.id.dialog_confirm, 6);
    }

    public PrivacyDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PrivacyDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (View) bindings[4]
                , (TextView) bindings[2]
                , (LoadingView) bindings[1]
                );

        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // The base constructor already assigned loadingView from slot 1, so its tag can be cleared
        // here.
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces all bits and passes the 0x3 mask below.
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
        // 26 is the only accepted id; anything else returns false.
        if (26 == variableId) {
            setPrivacyViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrivacyViewModel(LoginViewModel PrivacyViewModel) {
        this.privacyViewModel = PrivacyViewModel;
        synchronized(this) {
            // OR keeps a queued full invalidation.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a model set during this pass schedule a fresh one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // privacyViewModel
        LoginViewModel privacyViewModel = this.privacyViewModel;

        // 0x3 is a new model or a full invalidation. Only the loading state is bound here; there
        // is no retry hook.
        if ((dirtyFlags & 0x3L) != 0) {

            PageBindingKt.bindLoadingState(this.loadingView, privacyViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
