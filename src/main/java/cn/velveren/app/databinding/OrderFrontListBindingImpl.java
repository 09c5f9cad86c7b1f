/*
 * Binds a list screen's loading view and pull-to-refresh recycler to three variables: a view
 * model, a DataLoader named state and a LoadMoreListener named handler. Each setter stores its
 * value, sets its own dirty bit (0x1, 0x2 or 0x4) and asks for a rebind. executeBindings then
 * calls only the PageBindingKt helpers whose inputs changed, with 0x8 standing for a full rebind.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OrderFrontListBindingImpl extends OrderCancelPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mboundView0;

    public OrderFrontListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The three-slot array holds the root frame at 0, the recycler at 1 and the loading view
        // at 2. The superclass constructor takes the loading view before the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OrderFrontListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.view.LoadingView) bindings[2]
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and is part of every mask in executeBindings, so each
                // helper runs on the first pass.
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
        // Each id must match the one its setter passes to notifyPropertyChanged. An unknown id
        // returns false.
        if (26 == variableId) {
            setViewModel((cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel) variable);
        }
        else if (20 == variableId) {
            setState((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else if (17 == variableId) {
            setHandler((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setState(cn.velveren.app.utils.binding.DataLoader State) {
        this.state = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setHandler(cn.velveren.app.utils.binding.LoadMoreListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock keeps a setter call made during binding
            // from being lost; its bit waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel viewModel = this.viewModel;
        cn.velveren.app.utils.binding.DataLoader state = this.state;
        cn.velveren.app.utils.binding.LoadMoreListener handler = this.handler;

        // 0xa is state or full rebind, so bindRetry reruns when the DataLoader changes. For
        // example, setState alone gives flags 0x2, which passes this test and 0xe but not 0x9.
        if ((dirtyFlags & 0xaL) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, state);
        }
        // 0x9 is view model or full rebind. Both the loading view and the recycler's refresh state
        // follow the same view model, so they update together.
        if ((dirtyFlags & 0x9L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, viewModel);
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, viewModel);
        }
        // 0xe covers state, handler and full rebind, because setupPullRefresh takes both the
        // DataLoader and the listener. Changing only the view model (0x1) skips this call.
        if ((dirtyFlags & 0xeL) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, state, handler, false);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
