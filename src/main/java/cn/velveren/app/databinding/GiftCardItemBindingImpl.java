/*
 * Binds one GiftCardEntity to a gift card row: an enabled card shows a checkbox, and a disabled
 * one shows an alternative text view instead. The name, time, price and icon URL are copied from
 * the entity. setGiftCard stores the entity, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings reads all entity values once, derives the
 * visibilities and checked state, then writes every view in one pass, so any change rewrites the
 * whole row.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.settle.model.GiftCardEntity;
import cn.velveren.app.utils.binding.PageBindingKt;

public class GiftCardItemBindingImpl extends GiftCardItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two title views are found by id only; they receive no binding below and so keep
        // their tags.
        sViewsWithIds.put(R.id.settle_dialog_item_gift_price_title, 8);
        sViewsWithIds.put(R.id.settle_dialog_gift_time_title, 9);
    }
    // views
        private final FrameLayout mboundView0;
        private final ConstraintLayout mboundView1;
        private final TextView mboundView3;
        private final TextView mboundView5;

    /**
     * Starts with every bit set so hasPendingBindings is true at once; the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public GiftCardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots cover the eight tagged views at indices 0 to 7 plus the two id-only titles at
        // indices 8 and 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GiftCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order maps onto the superclass fields: 2 checkbox, 4 icon, 7 time, 9 time title, 6
        // price, 8 price title.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (cn.velveren.app.base.image.AsyncImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.checkBox.setTag(null);
        this.icon.setTag(null);
        this.timeText.setTag(null);
        this.priceText.setTag(null);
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
        // Only id 15 belongs to this layout; any other id returns false without touching state.
        if (15 == variableId) {
            setGiftCard((cn.velveren.app.settle.model.GiftCardEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGiftCard(cn.velveren.app.settle.model.GiftCardEntity GiftCard) {
        this.mGiftCard = GiftCard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared atomically, so a setGiftCard call during the pass sets
            // a new bit and triggers another rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftCardEntity giftCard = mGiftCard;
        java.lang.String getIconUrlString = null;
        java.lang.String giftCardMoney = null;
        java.lang.String getTimeString = null;
        boolean giftCardEnable = false;
        java.lang.String getCardNameString = null;
        boolean giftCardSelect = false;
        int giftCardEnableViewVISIBLEViewGONE = 0;
        int giftCardEnableViewGONEViewVISIBLE = 0;

        // Mask 0x3 means entity change or full invalidation; every view write in this method sits
        // behind the same mask.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null entity leaves every value at its default: texts null, enable and select
            // false. That disables the row, hides the checkbox and shows the alternative text.
            if (giftCard != null) {
                // read giftCard.iconUrl
                getIconUrlString = giftCard.getIconUrl();
                // read giftCard.money
                giftCardMoney = giftCard.getMoney();
                // read giftCard.time
                getTimeString = giftCard.getTime();
                // read giftCard.enable()
                giftCardEnable = giftCard.enable();
                // read giftCard.cardName
                getCardNameString = giftCard.getCardName();
                // read giftCard.select
                giftCardSelect = giftCard.isSelect();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(giftCardEnable) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(giftCardSelect) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read giftCard.enable() ? View.VISIBLE : View.GONE
                giftCardEnableViewVISIBLEViewGONE = (giftCardEnable) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read giftCard.enable() ? View.GONE : View.VISIBLE
                giftCardEnableViewGONEViewVISIBLE = (giftCardEnable) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // the box is only checked when the card is both selected and usable
        boolean giftCardSelectGiftCardEnableBooleanFalse = false;
        if ((dirtyFlags & 0x3L) != 0) {
            if(giftCardSelect) {
                giftCardSelectGiftCardEnableBooleanFalse = giftCardEnable;
            }
            else {
                giftCardSelectGiftCardEnableBooleanFalse = false;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The container's enabled state follows enable(), and mboundView3 and the checkbox get
            // opposite visibilities, so exactly one of the two is visible. Example: a disabled but
            // selected card hides the checkbox and shows mboundView3.
            this.mboundView1.setEnabled(giftCardEnable);
            this.mboundView3.setVisibility(giftCardEnableViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView5, getCardNameString);
            this.checkBox.setVisibility(giftCardEnableViewVISIBLEViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.checkBox, giftCardSelectGiftCardEnableBooleanFalse);
            PageBindingKt.bindImageUrl(this.icon, getIconUrlString, (Drawable) null);
            TextViewBindingAdapter.setText(this.timeText, getTimeString);
            TextViewBindingAdapter.setText(this.priceText, giftCardMoney);
        }
    }
}
