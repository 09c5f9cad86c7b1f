/*
 * Concrete binding for the settle gift dialog. The constructor maps six slots, keeps the root, a
 * PullToRefreshRecyclerView and a LoadingView as private fields, and invalidates everything. The
 * setters for gift model, adapter and click handler each set their own bit and ask for a rebind.
 * executeBindings takes and clears the bits. Per mask, it then pushes the gift model's refresh and
 * loading state, wires the adapter into the list through setupPullRefresh, and hands the click
 * handler to bindRetry.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class SettleGiftDialogBindingImpl extends SettleGiftDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Title, cancel and confirm are found by these ids in slots 3 to 5. Slots 0 to 2 are the bound
     * root, list and LoadingView, which are not listed.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settle_dialog_git_title, 3);
        sViewsWithIds.put(R.id.settle_dialog_gift_cancel, 4);
        sViewsWithIds.put(R.id.settle_dialog_gift_pay_confirm, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView mboundView1;
    private final cn.velveren.app.view.LoadingView mboundView2;

    public SettleGiftDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of six matches slots 0 to 5, each of which the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettleGiftDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root, list and LoadingView stay private because only executeBindings writes to them.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1];
        // Clears the tag that let mapBindings locate the list, as is done for the other two bound
        // views.
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.velveren.app.view.LoadingView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 sits inside each of the masks 0x11, 0x12 and 0x14, so the first pass runs
                // all three groups.
                mDirtyFlags = 0x10L;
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
        // Ids 26, 6, 20 and 17 route to the four setters, and any other id returns false. A value
        // of the wrong type throws ClassCastException from its cast.
        if (26 == variableId) {
            setGiftModel((cn.velveren.app.settle.dialog.viewmodel.SettleGiftViewModel) variable);
        }
        else if (6 == variableId) {
            setRecyclerModel((cn.velveren.app.view.adapter.SingleTypeAdapter) variable);
        }
        else if (20 == variableId) {
            setClickHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else if (17 == variableId) {
            setBindingCallback((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGiftModel(cn.velveren.app.settle.dialog.viewmodel.SettleGiftViewModel GiftModel) {
        this.giftModel = GiftModel;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x11, so a new gift model updates the refresh and loading
            // state and nothing else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setRecyclerModel(cn.velveren.app.view.adapter.SingleTypeAdapter RecyclerModel) {
        this.recyclerModel = RecyclerModel;
        synchronized(this) {
            // Bit 0x2 matches only mask 0x12, so a new adapter re-runs setupPullRefresh alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setClickHandler(cn.velveren.app.utils.binding.DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x4 matches only mask 0x14, so a new click handler re-runs bindRetry alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setBindingCallback(cn.velveren.app.utils.binding.LoadMoreListener BindingCallback) {
        this.bindingCallback = BindingCallback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the same lock the setters use, so a bit set
            // after the copy survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.settle.dialog.viewmodel.SettleGiftViewModel giftModel = this.giftModel;
        cn.velveren.app.view.adapter.SingleTypeAdapter recyclerModel = this.recyclerModel;
        cn.velveren.app.utils.binding.DataLoader clickHandler = this.clickHandler;

        // For example, flags 0x3 from setting the model and the adapter match 0x11 and 0x12 but
        // not 0x14. Both state calls and setupPullRefresh run, and bindRetry is skipped.
        if ((dirtyFlags & 0x11L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.mboundView1, giftModel);
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.mboundView2, giftModel);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Gives the private list the current adapter whenever the adapter changes or
            // everything is invalidated.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.mboundView1, recyclerModel, (cn.velveren.app.utils.binding.DataLoader) null, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs when the click handler changes or on a full invalidate, and attaches the
            // handler to the LoadingView.
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.mboundView2, clickHandler);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftModel
        flag 1 (0x2L): recyclerModel
        flag 2 (0x4L): clickHandler
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
