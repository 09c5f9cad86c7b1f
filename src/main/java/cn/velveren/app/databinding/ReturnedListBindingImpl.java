/*
 * Ties the returned-orders list screen to its three variables. Each setter stores its value, sets
 * its own dirty bit (0x1 view model, 0x2 DataLoader, 0x4 LoadMoreListener) and requests a rebind.
 * executeBindings then runs only the PageBindingKt helpers whose inputs changed, with 0x8 as the
 * full-rebind bit set by invalidateAll.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ReturnedListBindingImpl extends ReturnedListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mboundView0;

    public ReturnedListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The three slots hold the root frame at 0, the recycler at 1 and the loading view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ReturnedListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            , (cn.velveren.app.view.LoadingView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in every mask in executeBindings, so all helpers run on the first
                // pass.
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
            setOrderReturned((cn.velveren.app.order.returned.viewmodel.OrderReturnedViewModel) variable);
        }
        else if (20 == variableId) {
            setHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else if (17 == variableId) {
            setPresenter((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderReturned(cn.velveren.app.order.returned.viewmodel.OrderReturnedViewModel OrderReturned) {
        this.orderReturned = OrderReturned;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setHandler(cn.velveren.app.utils.binding.DataLoader Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setPresenter(cn.velveren.app.utils.binding.LoadMoreListener Presenter) {
        this.presenter = Presenter;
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the setters' lock keeps a change made during
            // binding for the next pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.order.returned.viewmodel.OrderReturnedViewModel orderReturned = this.orderReturned;
        cn.velveren.app.utils.binding.DataLoader handler = this.handler;
        cn.velveren.app.utils.binding.LoadMoreListener presenter = this.presenter;

        // 0x9 is view model or full rebind. The refresh state and the loading state both read the
        // same view model, so they update together.
        if ((dirtyFlags & 0x9L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, orderReturned);
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, orderReturned);
        }
        // 0xe is DataLoader, listener or full rebind, because setupPullRefresh takes both. For
        // example, setPresenter alone gives 0x4, which passes only this block.
        if ((dirtyFlags & 0xeL) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, handler, presenter, false);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa is DataLoader or full rebind, so bindRetry reruns whenever the DataLoader is
            // replaced.
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, handler);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
