/*
 * Renders one giveaway row from a GiveAwayListItem. The item's name goes into the untyped text
 * view in slot 1. Its count is formatted through a string resource into countView. The setter
 * marks the item dirty, and executeBindings reads both values and writes both views in one pass.
 */
package cn.velveren.app.databinding;

import android.view.View;

import cn.velveren.app.R;

public class GiveAwayItemBindingImpl extends GiveAwayItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The name view has no public field, so only this binding writes to it.
     */
    private final android.widget.TextView mboundView1;

    /**
     * 3 slots: the root at 0, the name view at 1 and the count view at 2, all located by binding
     * tags because there is no id table.
     */
    public GiveAwayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GiveAwayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.countView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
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
        // Id 15 is cast to GiveAwayListItem; any other id returns false.
        if (15 == variableId) {
            setGiveAwayItem((cn.velveren.app.model.GiveAwayListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 after storing the item, so the rebind requested next reads the new item.
     */
    @Override
    public void setGiveAwayItem(cn.velveren.app.model.GiveAwayListItem GiveAwayItem) {
        this.mGiveAwayItem = GiveAwayItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Example: for an item named "Sample" with giveawayNum 2, the name view shows "Sample" and
     * countView shows cart_gift_price_or_num formatted with 2.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int giveAwayItemGiveawayNum = 0;
        cn.velveren.app.model.GiveAwayListItem giveAwayItem = mGiveAwayItem;
        java.lang.String giveAwayItemGiveawayName = null;
        java.lang.String countViewAndroidStringCartGiftPriceOrNumGiveAwayItemGiveawayNum = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the name stays null and the count 0, so the name view is
                // cleared and the count resource is formatted with 0.
                if (giveAwayItem != null) {
                    // read giveAwayItem.giveawayName
                    giveAwayItemGiveawayName = giveAwayItem.getGiveawayName();
                    // read giveAwayItem.giveawayNum
                    giveAwayItemGiveawayNum = giveAwayItem.getGiveawayNum();
                }


                // read @string/cart_gift_price_or_num
                countViewAndroidStringCartGiftPriceOrNumGiveAwayItemGiveawayNum = countView.getResources().getString(R.string.cart_gift_price_or_num, giveAwayItemGiveawayNum);
        }
        // Either bit 0x1 (item set) or 0x2 (full invalidation) rewrites both views.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countViewAndroidStringCartGiftPriceOrNumGiveAwayItemGiveawayNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, giveAwayItemGiveawayName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giveAwayItem
        flag 1 (0x2L): null
    flag mapping end*/
}
