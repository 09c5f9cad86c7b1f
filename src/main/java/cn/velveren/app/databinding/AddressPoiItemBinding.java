/*
 * Binds one AddressPoiItem into a row. mapBindings finds all four views by their binding tags, and
 * setPoiItem marks flag 0x1. executeBindings then reads the item's detail, name and location flag
 * and pushes them into the two texts, the title colour and the marker icon. A null item clears
 * both texts and styles the row as not a location.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.selectaddress.model.AddressPoiItem;
import cn.velveren.app.utils.binding.ViewBindings;

public class AddressPoiItemBinding extends AddressPoiItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id, so every view reaches the bindings array through its binding
        // tag: slot 1 is the icon, slot 2 the subtitle and slot 3 the title.
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;

    public AddressPoiItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddressPoiItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mDirtyFlags = -1;

        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) alone forces a full bind, because both checks in executeBindings
                // use the mask 0x3.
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
            // Only id 1 is accepted, and setPoiItem passes that same id to notifyPropertyChanged.
            if (1 == variableId) {
                setPoiItem((AddressPoiItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setPoiItem(AddressPoiItem PoiItem) {
        this.mPoiItem = PoiItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setPoiItem call that arrives during
        // binding sets 0x1 again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressPoiItem poiItem = this.mPoiItem;
        String viewModelPoiItemAddressDetail = null;
        boolean viewModelPoiItemIsLocation = false;
        String viewModelPoiItemAddressName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null item the locals keep their defaults, so both texts become null and
                // the location flag stays false.
                if (poiItem != null) {
                    // read poiItem.addressDetail
                    viewModelPoiItemAddressDetail = poiItem.getAddressDetail();
                    // read poiItem.isLocation
                    viewModelPoiItemIsLocation = poiItem.isLocation();
                    // read poiItem.addressName
                    viewModelPoiItemAddressName = poiItem.getAddressName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title shows addressDetail and the subtitle shows addressName. One boolean drives
            // both the title colour and the icon choice, so isLocation = true switches both
            // together.
            TextViewBindingAdapter.setText(this.titleText, viewModelPoiItemAddressDetail);
            ViewBindings.bindTextColor(this.titleText, viewModelPoiItemIsLocation);
            ViewBindings.bindMarkerImage(this.iconView, viewModelPoiItemIsLocation);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelPoiItemAddressName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): poiItem
        flag 1 (0x2L): null
    flag mapping end*/
}
