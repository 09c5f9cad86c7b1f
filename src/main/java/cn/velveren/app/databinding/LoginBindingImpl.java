/*
 * Concrete binding for the phone login layout: it casts 25 mapped views into the base type's
 * fields and binds only one thing, the login view model's loading state, into the loading view.
 * The view model arrives through setVariable or setViewModel, which set bit 0 and request a
 * rebind, while invalidateAll sets bit 1. executeBindings takes the bits under the object lock and
 * calls the loading helper when either bit is set. The rest of the form, such as the phone and
 * code inputs, error texts and agreement views, is exposed only as view references.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class LoginBindingImpl extends LoginActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views start at slot 2 because slot 0 is the root and slot 1 the loading view.
        // The 24 entries here plus those two give the 26 slots requested below.
        sViewsWithIds.put(R.id.login_line1, 2);
        sViewsWithIds.put(R.id.members_title, 3);
        sViewsWithIds.put(R.id.login_line2, 4);
        sViewsWithIds.put(R.id.login_line3, 5);
        sViewsWithIds.put(R.id.login_tv_phone, 6);
        sViewsWithIds.put(R.id.login_et_phone, 7);
        sViewsWithIds.put(R.id.login_bind_delete_phone, 8);
        sViewsWithIds.put(R.id.login_line_phone, 9);
        sViewsWithIds.put(R.id.login_tv_phone_error, 10);
        sViewsWithIds.put(R.id.login_ll_sms_code, 11);
        sViewsWithIds.put(R.id.login_tv_code, 12);
        sViewsWithIds.put(R.id.login_et_code, 13);
        sViewsWithIds.put(R.id.login_delete_code, 14);
        sViewsWithIds.put(R.id.login_tv_get_sms_code, 15);
        sViewsWithIds.put(R.id.login_line_sms, 16);
        sViewsWithIds.put(R.id.login_code_error, 17);
        sViewsWithIds.put(R.id.login_ll_agreement, 18);
        sViewsWithIds.put(R.id.login_im_agreement_click, 19);
        sViewsWithIds.put(R.id.login_im_agreement, 20);
        sViewsWithIds.put(R.id.login_agreement, 21);
        sViewsWithIds.put(R.id.login_tv_login, 22);
        sViewsWithIds.put(R.id.image_wx, 23);
        sViewsWithIds.put(R.id.login_tv_wx, 24);
        sViewsWithIds.put(R.id.login_buy_members, 25);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    // bit 0: viewModel changed, bit 1: invalidate all
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // must match the type declared at that position or construction fails with a
        // ClassCastException. Moving a layout view means changing both the slot map and this list.
        super(bindingComponent, view, 0
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (cn.velveren.app.view.TitleBar) bindings[3]
            );
        // Besides the root, only the loading view has its tag cleared.
        this.loadingView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        // Replaces the declared -1 with the invalidate-all bit, so the first pass binds the
        // loading state.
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
        // Id 26 is the only variable this layout takes; other ids return false.
        if (26 == variableId) {
            setViewModel((cn.velveren.app.login.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(cn.velveren.app.login.viewmodel.LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 26, then schedules the rebind that applies the model to
        // the views.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one model even if the field is reassigned
        // meanwhile.
        cn.velveren.app.login.viewmodel.LoginViewModel viewModel = this.viewModel;
        // 0x3 is the model bit plus the invalidate-all bit. The helper receives the model as is,
        // null included.
        if ((dirtyFlags & 0x3L) != 0) {
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }
}
