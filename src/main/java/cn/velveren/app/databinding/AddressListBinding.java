/*
 * Binds an address list layout to an AddressViewModel, which feeds only the loading view through
 * PageBindingKt.bindLoadingState. Setters and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, and rebinds when either bit of 0x3 is
 * set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.selectaddress.viewmodel.AddressViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class AddressListBinding extends AddressListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are looked up by id rather than by binding tag: the title bar goes to slot 2
        // and the recycler view to slot 3 of the array that mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.address_add_titlebar, 2);
        sViewsWithIds.put(R.id.address_rv, 3);
    }

    private final ConstraintLayout rootLayout;

    public AddressListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddressListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TitleBar) bindings[2]
            , (LoadingView) bindings[1]
            , (RecyclerView) bindings[3]
            );
        this.mDirtyFlags = -1;

        // The loading view, in slot 1, has no id mapping and is found through its binding tag,
        // which is cleared once the lookup is done.
        this.addressLoadingView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only flag 1 (0x2). Because executeBindings tests the mask 0x3, and 0x2
                // & 0x3 = 0x2 is nonzero, the loading state is rebound even when no view model has
                // been set.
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
            // Any other id returns false, so the caller can tell that this layout has no such
            // variable.
            if (26 == variableId) {
                setAddressListViewModel((AddressViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setAddressListViewModel(AddressViewModel AddressListViewModel) {
        this.mAddressListViewModel = AddressListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the same lock the setters use, so a setter running
        // during binding sets its bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressViewModel addressListViewModel = this.mAddressListViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindLoadingState(this.addressLoadingView, addressListViewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressListViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
