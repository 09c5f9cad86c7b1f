/*
 * Binds the depreciate message layout, whose loading view and pull-to-refresh recycler view are
 * driven by four variables. The model, adapter and loading state each own a dirty bit, while the
 * click handler owns none. Setters store the value, set their bit and request a rebind.
 * executeBindings then snapshots and clears the bits and runs only the binding adapters whose
 * inputs changed, with 0x10 standing for a full rebind that runs them all. The pull-refresh setup
 * here always receives a null listener, so the stored click handler never reaches the views.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.message.goods.MessageGoodsViewModel;
import cn.velveren.app.message.pricedrop.PriceDropAdapter;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;

public class MessageDepreciateBinding extends MessageDepreciateBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the four views with ids appear here; slot 0 (the root), slot 1 (the recycler view) and
     * slot 2 (the loading view) have no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.message_depreciate_title_bar, 3);
        sViewsWithIds.put(R.id.message_depreciate_bottom_bar, 4);
        sViewsWithIds.put(R.id.message_depreciate_bottom_cb, 5);
        sViewsWithIds.put(R.id.message_depreciate_bottom_confirm, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    private final LoadingView loadingView;

    private long mDirtyFlags = -1L;

    public MessageDepreciateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MessageDepreciateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[4], (android.widget.CheckBox) bindings[5], (android.widget.TextView) bindings[6], (cn.velveren.app.view.TitleBar) bindings[3], (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]);

        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);

        this.loadingView = (cn.velveren.app.view.LoadingView) bindings[2];
        this.loadingView.setTag(null);

        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough, because every group in executeBindings checks it, so one full
            // pass covers every per-variable bit.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids map to setters: 26 to the model, 6 to the adapter, 20 to the loading state
        // and 17 to the click handler. An unknown id returns false, and a value of the wrong type
        // throws ClassCastException.
        if (26 == variableId) {
            setDepreciateModel((MessageGoodsViewModel) variable);
        } else if (6 == variableId) {
            setDepreciateAdapter((PriceDropAdapter) variable);
        } else if (20 == variableId) {
            setLoadingState((DataLoader) variable);
        } else if (17 == variableId) {
            setClickHandler((LoadMoreListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDepreciateModel(MessageGoodsViewModel depreciateModel) {
        this.depreciateModel = depreciateModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setDepreciateAdapter(PriceDropAdapter depreciateAdapter) {
        this.depreciateAdapter = depreciateAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLoadingState(DataLoader loadingState) {
        this.loadingState = loadingState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    // The click handler is not bound in this layout, so no rebind is scheduled
    @Override
    public void setClickHandler(LoadMoreListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset together under the lock, so a setter called during binding
        // sets its bit after the reset and triggers a further pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.message.goods.MessageGoodsViewModel depreciateModel = this.depreciateModel;
        cn.velveren.app.message.pricedrop.PriceDropAdapter depreciateAdapter = this.depreciateAdapter;
        cn.velveren.app.utils.binding.DataLoader loadingState = this.loadingState;

        // bits: 0x1 model, 0x2 adapter, 0x4 loading state, 0x10 full rebind
        if ((dirtyFlags & 0x14L) != 0) {
            // Example: setLoadingState alone leaves the flags at 0x4. Then 0x4 & 0x14 = 0x4 runs
            // bindRetry here, 0x4 & 0x11 = 0 skips the model block, and 0x4 & 0x16 = 0x4 reruns
            // setupPullRefresh below.
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, loadingState);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Both calls read the same model snapshot, so a new model updates the loading view and
            // the recycler's refresh state in the same pass.
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, depreciateModel);
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, depreciateModel);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // This reruns whenever the adapter or loading state changes, because both are its
            // inputs. The listener argument is fixed at null and the last argument at false.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, depreciateAdapter, loadingState, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
    }
}
