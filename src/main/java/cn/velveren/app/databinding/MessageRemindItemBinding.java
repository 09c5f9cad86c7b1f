/*
 * Binds a price drop reminder row, a MessageWrapEntity, to a swipeable layout. setRemindItem
 * stores the wrapper, raises bit 1 and requests a rebind. executeBindings snapshots and clears the
 * flags and, on bit 1 or 2, sets the checkbox's state and visibility from the wrapper and the
 * title from the wrapped message. Only the checkbox and title are bound. The other nine views are
 * looked up by ID for the parent fields.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.message.pricedrop.PriceDropAdapter.MessageWrapEntity;
import cn.velveren.app.message.model.MessageRemindEntity;
import cn.velveren.app.view.GoodsMainImageView;
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout;

public class MessageRemindItemBinding extends MessageRemindBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the nine unbound views in slots 3 to 11. The checkbox in slot 1 and the title in slot 2
     * are bound views found by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.depreciate_content_view, 3);
        sViewsWithIds.put(R.id.depreciate_header_iv, 4);
        sViewsWithIds.put(R.id.depreciate_price_tv, 5);
        sViewsWithIds.put(R.id.depreciate_flag_tag, 6);
        sViewsWithIds.put(R.id.depreciate_flag_arrive, 7);
        sViewsWithIds.put(R.id.depreciate_flag_unarrive, 8);
        sViewsWithIds.put(R.id.depreciate_flag_cutprice_value, 9);
        sViewsWithIds.put(R.id.depreciate_flag_cutprice, 10);
        sViewsWithIds.put(R.id.depreciate_del_tv, 11);
    }

    private final SwipeMenuLayout swipeLayout;
    private long mDirtyFlags;

    public MessageRemindItemBinding(DataBindingComponent bindingComponent, View view) {
        // Twelve slots: the root in slot 0 plus eleven child views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private MessageRemindItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor: slot 1 is the checkbox and slot 2 the
        // title, the two views cleared of their tags next.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (GoodsMainImageView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
        );
        // All bits set at first, then overwritten with bit 2 by invalidateAll.
        this.mDirtyFlags = -1L;
        this.checkBox.setTag(null);
        this.titleText.setTag(null);
        this.swipeLayout = (SwipeMenuLayout) bindings[0];
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full rebind; mask 3 covers it along with the setter's bit 1.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 15 is consumed; other ids return false.
        if (15 == variableId) {
            setRemindItem((MessageWrapEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setRemindItem(MessageWrapEntity remindItem) {
        this.remindItem = remindItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty = 0;
        MessageRemindEntity entity = null;
        String entityTitle = null;
        boolean select = false;
        synchronized (this) {
            // Read and reset together under the lock, so updates made during this pass set fresh
            // bits and are bound again.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MessageWrapEntity remindItem = this.remindItem;
        int remindItemSelectVsGONEInt = 0;

        boolean remindItemCheckMode = false;
        if ((dirty & 3L) != 0) {

            // A null wrapper leaves the message null, select false and check mode false: the title
            // is cleared and the checkbox is unchecked and hidden.
            if (remindItem != null) {
                select = remindItem.isSelect();
                entity = remindItem.getMessage();
                remindItemCheckMode = remindItem.getCheckMode();
            }

            if ((dirty & 3L) != 0) {
                if (remindItemCheckMode) {
                    // Bit 8 records check mode on and bit 4 off.
                    dirty |= 8L;
                } else {
                    dirty |= 4L;
                }
            }
            // The title is read only when the wrapper holds a message; otherwise it stays null and
            // the title view is emptied.
            if (entity != null) {
                entityTitle = entity.getTitle();
            }
            // Check mode true gives VISIBLE and false gives GONE, so the checkbox appears only
            // while the list is in check mode.
            remindItemSelectVsGONEInt = remindItemCheckMode ? View.VISIBLE : View.GONE;
        }
        if ((dirty & 3L) != 0) {
            // The checked state is written even when the box is hidden, so it is correct when
            // check mode turns on.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, select);
            this.checkBox.setVisibility(remindItemSelectVsGONEInt);
            TextViewBindingAdapter.setText(this.titleText, entityTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so this never triggers a rebind.
        return false;
    }
}
