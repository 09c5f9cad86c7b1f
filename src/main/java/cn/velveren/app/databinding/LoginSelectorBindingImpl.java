/*
 * Concrete binding for the login method selector: besides the loading state, it toggles between
 * two layouts according to the view model's isLoggedIn LiveData. Each pass reads that LiveData
 * from the model, registers it in local field slot 0 so that its changes return through
 * onFieldChange, and unboxes the value. Three dirty bits decide which parts rerun: a LiveData
 * change only updates the two visibilities, while a new model or invalidateAll also rebinds the
 * loading view.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class LoginSelectorBindingImpl extends LoginSelectorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the two LinearLayouts and the loading view that carry binding tags, so
        // id-mapped views begin at slot 4. The 17 entries here reach slot 20, hence 21 slots
        // below.
        sViewsWithIds.put(R.id.members_title, 4);
        sViewsWithIds.put(R.id.login_selector_logo, 5);
        sViewsWithIds.put(R.id.login_selector_sam, 6);
        sViewsWithIds.put(R.id.login_selector_wx, 7);
        sViewsWithIds.put(R.id.login_selector_wx_image, 8);
        sViewsWithIds.put(R.id.login_selector_wx_tv, 9);
        sViewsWithIds.put(R.id.login_selector_phone, 10);
        sViewsWithIds.put(R.id.login_selector_phone_image, 11);
        sViewsWithIds.put(R.id.login_selector_phone_tv, 12);
        sViewsWithIds.put(R.id.login_phone_number, 13);
        sViewsWithIds.put(R.id.login_change_phone_number, 14);
        sViewsWithIds.put(R.id.login_service_provider, 15);
        sViewsWithIds.put(R.id.login_one_click_to_login, 16);
        sViewsWithIds.put(R.id.login_one_click_agreement, 17);
        sViewsWithIds.put(R.id.login_one_click_policy, 18);
        sViewsWithIds.put(R.id.login_one_click_wx, 19);
        sViewsWithIds.put(R.id.login_selector_buy_members, 20);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    // bit 0: viewModel.isLoggedIn changed, bit 1: viewModel changed, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public LoginSelectorBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 21, sIncludes, sViewsWithIds));
    }
    private LoginSelectorBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field, slot 0, is reserved for the isLoggedIn LiveData registered in
        // executeBindings.
        super(bindingComponent, view, 1
            , (android.widget.TextView) bindings[14]
            , (cn.velveren.app.view.LoadingView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (cn.velveren.app.view.TitleBar) bindings[4]
            );
        this.loadingView.setTag(null);
        this.oneClickLayout.setTag(null);
        this.selectorLayout.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        // The invalidate-all bit 0x4 lies in both the 0x6 and 0x7 masks, so the first pass runs
        // every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            // Bit 1 rather than bit 0: bit 0 belongs to the LiveData value, and a new model must
            // also rebind the loading view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        // Setting bit 0 and returning true has the library schedule a rebind; any other field id
        // is reported as not handled.
        switch (fieldId) {
            // field id 0: the value itself changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.login.viewmodel.LoginViewModel viewModel = this.viewModel;
        int viewModelIsLoggedInViewVISIBLEViewGONE = 0;
        int viewModelIsLoggedInViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoggedIn = null;
        boolean viewModelIsLoggedInValue = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // Re-reading and re-registering on every pass keeps slot 0 observing the current
                // model's LiveData. With a null model, null is registered, which drops any earlier
                // observer.
                if (viewModel != null) {
                    viewModelIsLoggedIn = viewModel.isLoggedIn();
                }
                updateLiveDataRegistration(0, viewModelIsLoggedIn);


                // safeUnbox turns a null LiveData or a null value into false, so the logged-out
                // arrangement shows until a true value arrives.
                viewModelIsLoggedInValue = androidx.databinding.ViewDataBinding.safeUnbox(
                    (viewModelIsLoggedIn != null) ? viewModelIsLoggedIn.getValue() : null);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsLoggedInValue) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // 0 is View.VISIBLE and 8 is View.GONE. With isLoggedIn true, the one-click layout
                // shows and the selector layout hides; false gives the reverse.
                viewModelIsLoggedInViewVISIBLEViewGONE = viewModelIsLoggedInValue ? 0 : 8;

                viewModelIsLoggedInViewGONEViewVISIBLE = viewModelIsLoggedInValue ? 8 : 0;
        }

        // 0x6 is the model and invalidate-all bits, so a change of the LiveData alone (0x1) skips
        // the loading binding.
        if ((dirtyFlags & 0x6L) != 0) {
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.oneClickLayout.setVisibility(viewModelIsLoggedInViewVISIBLEViewGONE);
            this.selectorLayout.setVisibility(viewModelIsLoggedInViewGONEViewVISIBLE);
        }
    }
}
