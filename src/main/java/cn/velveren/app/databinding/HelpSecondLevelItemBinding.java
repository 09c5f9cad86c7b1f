/*
 * Binds a second-level help row to a HelpSecondLevelItem, copying its name into the inherited name
 * text view. setItem sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings clears both
 * under the lock and, when either was set, reads the name and writes it in one step. The
 * constructor calls invalidateAll so the text is written once even before any item arrives.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.help.model.HelpSecondLevelItem;

public class HelpSecondLevelItemBinding extends AbstractHelpSecondLevelItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view needs an id lookup: both slots, the root at 0 and the name text at 1, are
        // located by binding tags.
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout rootLayout;

    public HelpSecondLevelItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, indices 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HelpSecondLevelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.nameText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x2, which the 0x3 mask in executeBindings still
                // covers.
                m_dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (m_dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only id 5, cast to HelpSecondLevelItem. HelpTelephoneBinding uses id 5 for a
        // HelpItem, so the value must match this layout's type or the cast fails.
        if (5 == variableId) {
             setItem((cn.velveren.app.help.model.HelpSecondLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(HelpSecondLevelItem Item) {
        this.mItem = Item;
        synchronized(this) {
            m_dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because the local field count is 0; edits to the item's name
        // need another setItem call to appear.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = m_dirtyFlags;
            // The flags are copied and zeroed together under the lock, so a concurrent setItem is
            // picked up by a later pass rather than dropped.
            m_dirtyFlags = 0;
        }
        cn.velveren.app.help.model.HelpSecondLevelItem item = mItem;
        java.lang.String itemName = null;
        // Example: after setItem the flags are 0x1, 0x1 & 0x3 is nonzero, and the name is read. A
        // null item gives a null name, which clears the view.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
        }
    }
    // dirty flag
    private long m_dirtyFlags = 0xffffffffffffffffL;
}
