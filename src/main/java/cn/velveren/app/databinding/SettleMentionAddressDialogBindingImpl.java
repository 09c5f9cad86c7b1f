/*
 * Concrete binding for the settle mention-address dialog. The constructor maps five slots: the
 * root and a LoadingView stay private, the list becomes the public recyclerView, and the title and
 * close icon are found by id. Everything is then invalidated. Each setter sets one of bits 0x1,
 * 0x2 or 0x4 and requests a rebind. executeBindings takes and clears the bits and runs each of its
 * three bindings only when its mask matches: retry, loading state, or list adapter setup.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class SettleMentionAddressDialogBindingImpl extends SettleMentionAddressDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only slots 3 and 4, the title and the close icon, are listed. Slots 0 to 2 hold the root,
     * list and LoadingView.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settle_dialog_mention_address_title, 3);
        sViewsWithIds.put(R.id.settle_dialog_mention_address_cancel, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final cn.velveren.app.view.LoadingView mboundView2;

    public SettleMentionAddressDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of five covers slots 0 to 4, read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SettleMentionAddressDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (cn.velveren.app.view.LoadingView) bindings[2];
        this.mboundView2.setTag(null);
        // The list is a bound view, so its tag is cleared like those of the root and the
        // LoadingView.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here the full-invalidate bit is 0x8, one position lower than in the coupon and
                // gift bindings, because there are only three variable bits. It lies inside all
                // masks 0xc, 0x9 and 0xa.
                mDirtyFlags = 0x8L;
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
        // Ids 26, 6 and 20 route to the three setters, and any other id returns false. A value of
        // the wrong type throws ClassCastException.
        if (26 == variableId) {
            setMentionModel((cn.velveren.app.settle.dialog.viewmodel.SettleMetionAddressViewModel) variable);
        }
        else if (6 == variableId) {
            setRecyclerModel((cn.velveren.app.view.adapter.SingleTypeAdapter) variable);
        }
        else if (20 == variableId) {
            setClickHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMentionModel(cn.velveren.app.settle.dialog.viewmodel.SettleMetionAddressViewModel MentionModel) {
        this.mentionModel = MentionModel;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x9, so a new model updates the loading state alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setRecyclerModel(cn.velveren.app.view.adapter.SingleTypeAdapter RecyclerModel) {
        this.recyclerModel = RecyclerModel;
        synchronized(this) {
            // Bit 0x2 matches only mask 0xa, so a new adapter re-runs setupPullRefresh alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setClickHandler(cn.velveren.app.utils.binding.DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x4 matches only mask 0xc, so a new click handler re-runs bindRetry alone.
            mDirtyFlags |= 0x4L;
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
            // Taking and clearing the bits under one lock keeps a setter that runs mid-pass from
            // losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.settle.dialog.viewmodel.SettleMetionAddressViewModel mentionModel = this.mentionModel;
        cn.velveren.app.view.adapter.SingleTypeAdapter recyclerModel = this.recyclerModel;
        cn.velveren.app.utils.binding.DataLoader clickHandler = this.clickHandler;

        // For example, the first pass has flags 0x8: 0x8 & 0xc, 0x8 & 0x9 and 0x8 & 0xa are all
        // nonzero, so all three bindings run once.
        if ((dirtyFlags & 0xcL) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.mboundView2, clickHandler);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.mboundView2, mentionModel);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Passes the public list and the current adapter to setupPullRefresh.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, recyclerModel, (cn.velveren.app.utils.binding.DataLoader) null, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mentionModel
        flag 1 (0x2L): recyclerModel
        flag 2 (0x4L): clickHandler
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
