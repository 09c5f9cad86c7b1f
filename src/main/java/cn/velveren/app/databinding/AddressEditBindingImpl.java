/*
 * Connects an inflated address-editing layout to an AddressViewModel. The constructors look each
 * view up once and hand it to AddressEditBinding's fields. After that, the only work driven by
 * data is passing the model to the loading view. setAddress and invalidateAll set bits in
 * mDirtyFlags and request a rebind, and executeBindings takes and clears those bits under the
 * object lock before calling PageBindingKt.bindLoadingState.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.PageBindingKt;

public class AddressEditBindingImpl extends AddressEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each resource id to its slot in the bindings array. Slots 0 and 1, the root and the
     * loading view, have no entry here, so the numbering starts at 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: address_add_titlebar fills bindings[2], which the private constructor casts to
        // TitleBar.
        sViewsWithIds.put(R.id.address_add_titlebar, 2);
        sViewsWithIds.put(R.id.address_view_fill, 3);
        sViewsWithIds.put(R.id.address_ll_info, 4);
        sViewsWithIds.put(R.id.address_tv_consignee, 5);
        sViewsWithIds.put(R.id.address_add_name_edt, 6);
        sViewsWithIds.put(R.id.address_tv_telephone, 7);
        sViewsWithIds.put(R.id.address_add_tele_edt, 8);
        sViewsWithIds.put(R.id.address_rl_select, 9);
        sViewsWithIds.put(R.id.address_tv_shipping, 10);
        sViewsWithIds.put(R.id.address_edt_shipping, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
        sViewsWithIds.put(R.id.address_tv_detail, 13);
        sViewsWithIds.put(R.id.address_detail_edt, 14);
        sViewsWithIds.put(R.id.address_tv_label, 15);
        sViewsWithIds.put(R.id.address_btn_home, 16);
        sViewsWithIds.put(R.id.address_btn_company, 17);
        sViewsWithIds.put(R.id.address_btn_school, 18);
        sViewsWithIds.put(R.id.address_btn_save, 19);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AddressEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has 20 slots, one more than the highest index used, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass constructor expects, in parameter order rather
     * than slot order. A layout view of another type fails here with ClassCastException. The
     * leading 0 means there are no observed local fields.
     */
    private AddressEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.view.EditTextDeleteView) bindings[6]
            , (cn.velveren.app.view.EditTextDeleteView) bindings[8]
            , (cn.velveren.app.view.TitleBar) bindings[2]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[18]
            , (cn.velveren.app.view.EditTextDeleteView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (cn.velveren.app.view.LoadingView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            );
        // Clears the tags of the loading view and the root, the two views missing from
        // sViewsWithIds. It then attaches this binding to the root and schedules the first bind.
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
            }
            this.requestRebind();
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
            setAddress((cn.velveren.app.selectaddress.viewmodel.AddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddress(cn.velveren.app.selectaddress.viewmodel.AddressViewModel Address) {
        this.address = Address;
        synchronized(this) {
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
        // Copying and zeroing inside one lock means a bit set by a concurrent setAddress lands
        // either in this snapshot or in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.selectaddress.viewmodel.AddressViewModel Address = this.address;

        // After the constructor the flags are 0x2, and after setAddress they hold 0x1. Both 0x2 &
        // 0x3 and 0x1 & 0x3 are non-zero, so either case rebinds the loading view with the current
        // model.
        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, Address);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): address
        flag 1 (0x2L): null
        flag mapping end*/
}
