/*
 * Fills one pick-up site row from a SettleMentionAddressPair: name, phone and address text from
 * the pair's address, and the container's selected state from the pair's flag. setAddressPair sets
 * dirty bit 0x1 and requests a rebind. executeBindings clears the bits under the lock, reads the
 * pair with a null check at each level, and writes all four results at once.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SettleAddressBindingImpl extends AbstractSettleAddressBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every bound view is tagged in the layout, so no id-to-slot table is built.
    sViewsWithIds = null;
  }
  private final android.widget.FrameLayout mboundView0;
  private long mDirtyFlags = -1L;

  public SettleAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Five slots: root 0, container 1, name 2, address 3, phone 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SettleAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the parent constructor (name, phone, address, container), not the
    // slot numbers.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.siteName.setTag(null);
    this.siteTel.setTag(null);
    this.siteAddress.setTag(null);
    this.siteContainer.setTag(null);
    setRootTag(root);
    // Marks the full-rebind bit so the first pass clears the texts and deselects the container
    // before a pair is set.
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
    // Id 15 selects the address pair here, the same id the message and goods bindings use for
    // their own variable.
    if (15 == variableId) {
      setAddressPair((cn.velveren.app.settle.dialog.SettleMentionAddressPair) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAddressPair(cn.velveren.app.settle.dialog.SettleMentionAddressPair AddressPair) {
    this.mAddressPair = AddressPair;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers are notified with id 15 before the rebind is requested.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String addressPairAddressSiteTel = null;
    java.lang.String addressPairAddressAddressDesc = null;
    java.lang.String addressPairAddressSiteName = null;
    cn.velveren.app.settle.model.PickUpSiteInfoData addressPairAddress = null;
    boolean addressPairIsSelect = false;

    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    cn.velveren.app.settle.dialog.SettleMentionAddressPair addressPair = mAddressPair;

    // 0x3 is pair bit 0x1 or full-rebind bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null pair leaves the address null and isSelect false.
            if (addressPair != null) {
                // read addressPair.address
                addressPairAddress = addressPair.getAddress();
                // read addressPair.isSelect
                addressPairIsSelect = addressPair.isSelect();
            }


            // This second null check lets a pair with no address still pass on its isSelect flag,
            // while all three texts stay null.
            if (addressPairAddress != null) {
                // read addressPair.address.addressDesc()
                addressPairAddressAddressDesc = addressPairAddress.addressDesc();
                // read addressPair.address.siteTel
                addressPairAddressSiteTel = addressPairAddress.getSiteTel();
                // read addressPair.address.siteName
                addressPairAddressSiteName = addressPairAddress.getSiteName();
            }
    }
    // The texts and the selected state are always written together, so the row never mixes values
    // from two different pairs.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.siteName, addressPairAddressSiteName);
        TextViewBindingAdapter.setText(this.siteTel, addressPairAddressSiteTel);
        TextViewBindingAdapter.setText(this.siteAddress, addressPairAddressAddressDesc);
        // isSelect drives setSelected; for example a null pair gives false and the container shows
        // as unselected.
        this.siteContainer.setSelected(addressPairIsSelect);
    }
  }
  /* flag mapping
      flag 0 (0x1L): addressPair
      flag 1 (0x2L): null
    flag mapping end*/
}
