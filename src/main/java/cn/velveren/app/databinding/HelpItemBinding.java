/*
 * Binds one help row layout to a HelpItem. setItem stores the item, sets bit 0x1 and requests a
 * rebind, and executeBindings copies the item's name into the name text view. Bit 0x2 marks a full
 * rebind set by invalidateAll, which the constructor calls so the first pass always writes the
 * text. The more icon is only looked up, never bound to data.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.help.model.HelpItem;

public class HelpItemBinding extends AbstractHelpItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the more icon is found by id, at slot 2. The root at slot 0 and the name text at
        // slot 1 come from binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.help_common_more_iv, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public HelpItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HelpItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2],
                (TextView) bindings[1]);
        this.nameText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Only id 15 is accepted; any other id returns false. A value that is not a HelpItem fails
        // the cast.
        if (15 == variableId) {
             setItem((cn.velveren.app.help.model.HelpItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(HelpItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The same id 15 that setVariable accepts is reported as changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing inside a HelpItem is observed, so a renamed item
        // shows only after setItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means a setItem arriving mid-bind raises bit
            // 0x1 again and triggers another pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.help.model.HelpItem item = mItem;
        java.lang.String itemName = null;
        // Mask 0x3 means the item changed or a full rebind was requested. The name is read only
        // then; a null item leaves itemName null, so the text view is emptied rather than keeping
        // the old name.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        // The same mask gates the write, so the view is touched only when the name was just
        // recomputed. Example: after setItem the flags are 0x1, 0x1 & 0x3 is 1, and the name is
        // read and set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
