/*
 * Binds a help telephone row to a HelpItem, writing the item's name and telephone numbers into two
 * text views held privately here. The line view inherited from the base is only located, never
 * bound to data. setItem sets bit 0x1, invalidateAll sets 0x2, and executeBindings re-reads and
 * rewrites both strings whenever either bit is present.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.help.model.HelpItem;

public class HelpTelephoneBinding extends AbstractHelpTelephoneBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the line view is located by id, at slot 3. The root, name and telephone text at
        // slots 0 to 2 come from binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.help_telephone_view_line, 3);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * These text views are private and absent from the base class, so only this binding writes
     * them.
     */
    private final TextView nameText;
    private final TextView telephoneText;

    public HelpTelephoneBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HelpTelephoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the line view is handed to the base constructor; the other three views are kept
        // here.
        super(bindingComponent, root, 0, (View) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.telephoneText = (TextView) bindings[2];
        this.telephoneText.setTag(null);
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
        // Id 5 here expects a HelpItem, while HelpSecondLevelItemBinding's id 5 expects a
        // HelpSecondLevelItem; a mismatched value fails the cast.
        if (5 == variableId) {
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
        // Reports id 5, the same id setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.help.model.HelpItem item = mItem;
        java.lang.String itemName = null;
        java.lang.String itemTelephoneNumbers = null;
        // Both strings are read from the same item. A null item leaves both null, so name and
        // number are cleared together.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.telephoneNumbers
                    itemTelephoneNumbers = item.getTelephoneNumbers();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both writes share one mask, so a new item always updates name and number as a pair.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.telephoneText, itemTelephoneNumbers);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
