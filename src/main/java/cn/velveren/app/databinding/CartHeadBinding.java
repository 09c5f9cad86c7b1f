/*
 * Binds the cart header layout to a CartDiscountItem view model, of which it uses one value: an
 * observable visibility that it copies onto the tip text. The constructor collects the layout's
 * views into an array, hands them to CartHeadBindingBase and schedules a first pass. Setting the
 * view model, or a change in its visibility LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the object lock and applies the
 * value, so updates that arrive during a pass set fresh bits for the next one.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.cart.views.CartNavigatorTabsView;
import cn.velveren.app.cart.views.CartStickHeadView;

public class CartHeadBinding extends CartHeadBindingBase {

    private static final IncludedLayouts sIncludes =
    null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slots 0 (root) and 1 (tip
     * text) have no entry because they are found by their tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_address_rl, 2);
        sViewsWithIds.put(R.id.cart_nav_tabs_view, 3);
        sViewsWithIds.put(R.id.cart_nav_barrier, 4);
        sViewsWithIds.put(R.id.cart_iv_title_logo, 5);
        sViewsWithIds.put(R.id.cart_tv_address, 6);
        sViewsWithIds.put(R.id.cart_nav_right_barrier, 7);
        sViewsWithIds.put(R.id.cart_stick_shipping_view, 8);
        sViewsWithIds.put(R.id.cart_address_hint_cl, 9);
        sViewsWithIds.put(R.id.cart_no_address_hint, 10);
        sViewsWithIds.put(R.id.cart_no_address_hint_barrier, 11);
        sViewsWithIds.put(R.id.cart_no_address_hint_enter_tv, 12);
        sViewsWithIds.put(R.id.cart_no_address_hint_imv, 13);
        sViewsWithIds.put(R.id.cart_login_hint_cl, 14);
        sViewsWithIds.put(R.id.cart_no_login_hint, 15);
        sViewsWithIds.put(R.id.cart_no_login_hint_bt, 16);
        sViewsWithIds.put(R.id.cart_no_login_iv, 17);
    }

    /**
     * 0x1 means the visibility LiveData changed, 0x2 means a new view model was set, and 0x4 means
     * everything must be rebound. The field starts with every bit set, and the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public CartHeadBinding(DataBindingComponent bindingComponent, View root) {
        // The 18 slots are the root plus 17 views below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CartHeadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of watched observable fields: the visibility LiveData at local field
        // id 0. Each cast must match the view type at its slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[5]
            , (ConstraintLayout) bindings[14]
            , (Barrier) bindings[4]
            , (Barrier) bindings[7]
            , (CartNavigatorTabsView) bindings[3]
            , (TextView) bindings[10]
            , (Barrier) bindings[11]
            , (TextView) bindings[12]
            , (AppCompatImageView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (AppCompatImageView) bindings[17]
            , (CartStickHeadView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets the tip text's visibility even if no view model is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since executeBindings treats any bit in 0x7 the same way.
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
        // Only id 26 is recognised, the same id that setViewModel reports through
        // notifyPropertyChanged; any other id leaves the binding untouched and returns false.
        if (26 == variableId) {
            setViewModel((cn.velveren.app.cart.viewmodel.CartDiscountItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(CartDiscountItem viewModel) {
        // The reference is stored before the dirty bit is set, so a pass triggered by that bit
        // sees the new model.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one: the LiveData registered in executeBindings.
                return onChangeVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibility(androidx.lifecycle.LiveData<Integer> visibilityLiveData, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1 and returns true, which makes the base class schedule
            // a rebind; any other id returns false.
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
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelVisibility = null;
        cn.velveren.app.cart.viewmodel.CartDiscountItem viewModel = this.viewModel;
        java.lang.Integer androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
                // Called even with null, which drops a LiveData registered for an earlier view
                // model; a non-null LiveData is observed, so its changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModelVisibility);


                if (viewModelVisibility != null) {
                    // read viewModel.visibility.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGet = viewModelVisibility.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.visibility.get())
                androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGet = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The integer goes straight to setVisibility, so it is expected to be one of View's
            // visibility constants.
            this.tipText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGet);
        }
    }
}
