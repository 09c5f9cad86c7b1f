/*
 * Binds the member registration layout to a MembersViewModel. The constructor maps the inflated
 * view tree into 26 slots using the id table in sViewsWithIds, casts each slot into the base class
 * fields, then marks everything dirty. setViewModel and setVariable store the model, raise a dirty
 * bit and request a rebind. executeBindings later takes and clears the bits under the lock. When
 * either bit is set, it passes the loading view and the current model to
 * PageBindingKt.bindLoadingState. No other view is written by the binding pass.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public class MembersBindingImpl extends ActivityRegisteredMembersInfoBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. Slots 0 and 1 are absent: bindings[0] is
     * the root ConstraintLayout and bindings[1] is the loading view, and both are filled without
     * an id entry.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_line1, 2);
        sViewsWithIds.put(R.id.members_title, 3);
        sViewsWithIds.put(R.id.members_re_title, 4);
        sViewsWithIds.put(R.id.members_line2, 5);
        sViewsWithIds.put(R.id.members_re_phone, 6);
        sViewsWithIds.put(R.id.members_phone_type, 7);
        sViewsWithIds.put(R.id.members_phone_vertical_line, 8);
        sViewsWithIds.put(R.id.members_phone_code, 9);
        // For example, members_et_phone_code is put at slot 10. The private constructor casts
        // bindings[10] to EditText and passes it as etPhoneCode, so a slot number changed here
        // must also be changed there.
        sViewsWithIds.put(R.id.members_et_phone_code, 10);
        sViewsWithIds.put(R.id.members_delete_phone, 11);
        sViewsWithIds.put(R.id.members_re_sms, 12);
        sViewsWithIds.put(R.id.members_sms_code, 13);
        sViewsWithIds.put(R.id.members_et_sms_code, 14);
        sViewsWithIds.put(R.id.members_delete_code, 15);
        sViewsWithIds.put(R.id.members_tv_sms, 16);
        sViewsWithIds.put(R.id.members_re_surname, 17);
        sViewsWithIds.put(R.id.members_surname, 18);
        sViewsWithIds.put(R.id.members_et_surname, 19);
        sViewsWithIds.put(R.id.members_delete_surname, 20);
        sViewsWithIds.put(R.id.members_re_name, 21);
        sViewsWithIds.put(R.id.members_name, 22);
        sViewsWithIds.put(R.id.members_et_name, 23);
        sViewsWithIds.put(R.id.members_delete_name, 24);
        sViewsWithIds.put(R.id.members_registered_next, 25);
    }
    // bit 0: view model changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public MembersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 26 is the slot count, covering indices 0 to 25; the highest, members_registered_next,
        // sits at 25. The resulting array feeds the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its declared type and passes them in the base constructor's parameter
     * order. A slot whose view does not match its cast throws ClassCastException here. The 0 local
     * field count matches onFieldChange never tracking an observable.
     */
    private MembersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[15]
            , (ImageView) bindings[24]
            , (ImageView) bindings[11]
            , (ImageView) bindings[20]
            , (EditText) bindings[23]
            , (EditText) bindings[10]
            , (EditText) bindings[14]
            , (EditText) bindings[19]
            , (Guideline) bindings[2]
            , (Guideline) bindings[5]
            , (LoadingView) bindings[1]
            , (TextView) bindings[22]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[25]
            , (TextView) bindings[13]
            , (TextView) bindings[18]
            , (TitleBar) bindings[3]
            , (TextView) bindings[16]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags on the root and the loading view, the two views without id entries,
        // before setRootTag attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // Sets bit 1, so the first pass binds the loading view even if no view model is ever set.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 0 is dropped. This is harmless because
            // executeBindings treats both bits the same through its 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from setViewModel or invalidateAll, counts as pending. executeBindings
            // zeroes the flags, so this turns false after a pass and stays false until the next
            // change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 26 is the only variable id this binding accepts; any other id returns false and changes
        // nothing. A non-null value of another type makes the cast throw ClassCastException, while
        // null passes the cast and is stored.
        if (26 == variableId) {
            setViewModel((MembersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MembersViewModel ViewModel) {
        // The model is stored before bit 0 is raised under the lock. A pass that later takes the
        // lock and sees the bit therefore also sees this reference.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id 26 that setVariable accepts, then
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the binding observes no fields; this matches the 0 local field
        // count given to the base constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step. A setViewModel arriving during this
            // pass raises a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the lock is released. It is null if no model has been set, and
        // bindLoadingState receives it either way.
        MembersViewModel viewModel = this.mViewModel;
        // The 0x3 mask covers both bits. For example, after construction the flags are 0x2, and
        // 0x2 & 0x3 is nonzero, so the loading view is bound. A later pass with no change sees 0
        // and makes no call.
        if ((dirtyFlags & 0x3L) != 0) {
                PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

}
