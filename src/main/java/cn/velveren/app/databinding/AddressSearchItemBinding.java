/*
 * Shows one AddressSearchItem in a row of two text views. setSearchItem stores the item and sets
 * flag 0x1, and invalidateAll sets 0x2. Once either bit is set, executeBindings copies addressName
 * into nameText and addressDetail into detailText.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.selectaddress.model.AddressSearchItem;

public class AddressSearchItemBinding extends AddressSearchItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id map, the root, the name text and the detail text are found only by binding
        // tags, in slots 0, 1 and 2 of the three-slot array.
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    private final TextView detailText;

    public AddressSearchItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AddressSearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]
            );
        this.mDirtyFlags = -1;

        this.nameText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // detailText is kept in this class rather than in the base class, so only this binding can
        // reach it.
        this.detailText = (TextView) bindings[2];
        this.detailText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial 0x2 falls inside the mask 0x3, so the first pass fills both texts
                // even before an item is set.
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
            // Id 2 is the only variable this layout accepts, and it is the same id that
            // setSearchItem reports to notifyPropertyChanged.
            if (2 == variableId) {
                setSearchItem((AddressSearchItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSearchItem(AddressSearchItem AddressItem) {
        this.mAddressItem = AddressItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock lets a setter that runs mid-binding leave a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressSearchItem addressItem = this.mAddressItem;
        String viewModelAddressItemAddressDetail = null;
        String viewModelAddressItemAddressName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves both strings null, which clears both texts.
                if (addressItem != null) {
                    // read addressItem.addressDetail
                    viewModelAddressItemAddressDetail = addressItem.getAddressDetail();
                    // read addressItem.addressName
                    viewModelAddressItemAddressName = addressItem.getAddressName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelAddressItemAddressName);
            TextViewBindingAdapter.setText(this.detailText, viewModelAddressItemAddressDetail);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressItem
        flag 1 (0x2L): null
    flag mapping end*/
}
