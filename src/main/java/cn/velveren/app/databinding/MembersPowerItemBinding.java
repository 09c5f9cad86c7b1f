/*
 * Binds the members power row layout. The three child views are found by ID and handed to the
 * parent, and the root layout stays private. The dirty flags follow the usual pattern, but
 * executeBindings only clears them and writes nothing to any view. setPowerItem only stores the
 * item.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.model.MembersPowerItem;

public class MembersPowerItemBinding extends MembersPowerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three view IDs to slots 1 to 3; slot 0 is the root, and no view is found by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_image_power, 1);
        sViewsWithIds.put(R.id.members_tv_power, 2);
        sViewsWithIds.put(R.id.members_power_exclusive, 3);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public MembersPowerItemBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots in all: the root and the three mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private MembersPowerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the right icon and slot 2 the text, matching the parent constructor's
        // argument order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a pending full rebind until executeBindings clears it.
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
        // Id 15 is routed to setPowerItem; other ids return false.
        if (15 == variableId) {
            setPowerItem((MembersPowerItem) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setPowerItem(MembersPowerItem powerItem) {
        // Stores the item without setting a dirty bit or requesting a rebind.
        this.membersPowerItem = powerItem;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags, so hasPendingBindings turns false; no view is written.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
