/*
 * Concrete binding for the settle date dialog. The constructor maps the inflated tree into a
 * seven-slot array and keeps the root LinearLayout and a LoadingView by index. It then marks
 * everything dirty. Each setter stores its value, sets its own bit and asks for a rebind.
 * executeBindings later snapshots and clears the bits. It passes the click handler to bindRetry
 * and the date model to bindLoadingState on the LoadingView, each only when that value's bit or
 * the full-invalidate bit is set.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class DialogSettleDataBindingImpl extends DialogSettleDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 hold the root and the
     * LoadingView, which have no entry here, so only slots 2 to 6 are listed.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settle_dialog_date_title, 2);
        sViewsWithIds.put(R.id.settle_dialog_date_cancel, 3);
        sViewsWithIds.put(R.id.settle_dialog_data_rg, 4);
        sViewsWithIds.put(R.id.settle_dialog_data_content, 5);
        sViewsWithIds.put(R.id.settle_dialog_date_confirm, 6);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final cn.velveren.app.view.LoadingView mboundView1;

    public DialogSettleDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of seven matches slots 0 to 6, which the private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogSettleDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that let mapBindings locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.velveren.app.view.LoadingView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings pass pushes both variables
        // into the LoadingView, even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR is enough here, because 0x4 alone matches both
                // masks in executeBindings (0x6 and 0x5).
                mDirtyFlags = 0x4L;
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
        // Id 26 routes to the date model and id 20 to the click handler. Any other id returns
        // false, telling the caller this layout has no such variable. A value of the wrong type
        // throws ClassCastException from the cast.
        if (26 == variableId) {
            setDateModel((cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel) variable);
        }
        else if (20 == variableId) {
            setClickHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDateModel(cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel DateModel) {
        this.dateModel = DateModel;
        synchronized(this) {
            // Bit 0x1 selects only the loading-state binding: 0x1 & 0x5 is nonzero, while 0x1 &
            // 0x6 is zero, so bindRetry is not run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setClickHandler(cn.velveren.app.utils.binding.DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x2 reaches only the bindRetry branch: 0x2 & 0x6 is nonzero, while 0x2 & 0x5 is
            // zero.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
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
            // The copy and the clear happen together under the lock. A setter that runs after this
            // point therefore sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so each call in this pass works from one snapshot
        // of the variables.
        cn.velveren.app.settle.dialog.viewmodel.SettleTimeViewModel dateModel = this.dateModel;
        cn.velveren.app.utils.binding.DataLoader clickHandler = this.clickHandler;

        if ((dirtyFlags & 0x6L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.mboundView1, clickHandler);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.mboundView1, dateModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dateModel
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
