/*
 * Drives the settle date dialog's LoadingView from a ReturnTimeViewModel and a DataLoader. The
 * setters set bit 0x1 for the view model and 0x2 for the handler, and invalidateAll sets 0x4 for
 * both, each requesting a rebind. executeBindings reruns the retry hook when the handler bit or
 * the full bit is set, and the loading state when the view model bit or the full bit is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.velveren.app.R;
import cn.velveren.app.order.returned.viewmodel.ReturnTimeViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class SettleDateDialogBindingImpl extends SettleDateDialogBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root here is a LinearLayout, so slot 0 is cast to that type.
     */
    private final LinearLayout mRootLayout;
    /**
     * Kept privately because the base class declares no loading view; it is the only view bindings
     * write to.
     */
    private final LoadingView loadingView;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are found by id; slot 1, the loading view, is found by its binding tag.
        sViewsWithIds.put(R.id.settle_dialog_date_title, 2);
        sViewsWithIds.put(R.id.settle_dialog_date_cancel, 3);
        sViewsWithIds.put(R.id.settle_dialog_data_rg, 4);
        sViewsWithIds.put(R.id.settle_dialog_data_content, 5);
        sViewsWithIds.put(R.id.settle_dialog_date_confirm, 6);
    }

    public SettleDateDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SettleDateDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast order follows the base constructor: contentLayout from slot 5, dataRadioGroup from
        // 4, cancelImage from 3, confirmButton from 6 and titleText from 2.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (RadioGroup) bindings[4]
                , (ImageView) bindings[3]
                , (Button) bindings[6]
                , (TextView) bindings[2]
                );

        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Assigned here instead of in the base, then its binding tag is cleared.
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces all bits and passes both masks in executeBindings.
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
        // 26 selects the view model and 20 the handler; any other id returns false.
        if (26 == variableId) {
            setSettleViewModel((ReturnTimeViewModel) variable);
        }
        else if (20 == variableId) {
            setBindingHandler((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettleViewModel(ReturnTimeViewModel SettleViewModel) {
        this.settleViewModel = SettleViewModel;
        synchronized(this) {
            // OR keeps the handler bit and any queued full invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setBindingHandler(DataLoader BindingHandler) {
        this.bindingHandler = BindingHandler;
        synchronized(this) {
            // Bit 0x2 only triggers the retry binding.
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means a setter that runs mid-pass queues a new
            // pass instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // settleViewModel
        ReturnTimeViewModel settleViewModel = this.settleViewModel;
        // bindingHandler
        DataLoader bindingHandler = this.bindingHandler;

        // 0x6 is a handler change or a full invalidation; after only setSettleViewModel the flags
        // are 0x1 and this is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, bindingHandler);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // 0x5 is a view model change or a full invalidation; the first pass runs both calls,
            // with null for any input not yet set.
            PageBindingKt.bindLoadingState(this.loadingView, settleViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
