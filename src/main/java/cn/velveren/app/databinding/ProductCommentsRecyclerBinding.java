/*
 * Binds a pull-to-refresh comment list and its LoadingView to three variables: a
 * ProductCommentViewModel, a DataLoader and a LoadMoreListener. Each setter records a dirty bit:
 * 0x1 for the view model, 0x2 for the loader and 0x4 for the handler, while 0x8 stands for
 * invalidateAll. executeBindings snapshots and clears those bits under the lock, then runs only
 * the PageBindingKt calls whose inputs changed. The view model drives the loading and refresh
 * state, while the loader and handler together rewire pull-to-refresh.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.product.comment.ProductCommentViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;

public class ProductCommentsRecyclerBinding extends ProductRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    private final LoadingView mLoadingView;

    // one bit per variable, plus one bit for invalidateAll
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the tags frame is found by id. The root, the loading view and the recycler (slots 0
        // to 2) are located by tag.
        sViewsWithIds.put(R.id.product_comment_tags_layout, 3);
    }

    public ProductCommentsRecyclerBinding(DataBindingComponent bindingComponent,
                                          View root) {
        // Four slots: root, LoadingView, PullToRefreshRecyclerView and the tags frame, in that
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    private ProductCommentsRecyclerBinding(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        super(bindingComponent, root, 0
                , (PullToRefreshRecyclerView) bindings[2]
                , (FrameLayout) bindings[3]
        );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mLoadingView = (LoadingView) bindings[1];
        this.mLoadingView.setTag(null);
        // The recycler's tag is cleared as well, because it takes part in bindings: it receives
        // refresh state and the pull-to-refresh setup.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 lies in all three masks, so a full invalidation re-runs every update.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Handles ids 26, 20 and 17; any other id returns false without touching state.
        if (26 == variableId) {
            setProductModel((ProductCommentViewModel) variable);
        } else if (20 == variableId) {
            setBindingModel((DataLoader) variable);
        } else if (17 == variableId) {
            setHandler((LoadMoreListener) variable);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void setProductModel(ProductCommentViewModel Product) {
        this.mProductModel = Product;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setBindingModel(DataLoader bindingData) {
        this.mBindingModel = bindingData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setHandler(LoadMoreListener handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing under one lock means a concurrent setter either lands in
            // this pass or schedules the next one.
            mDirtyFlags = 0;
        }
        ProductCommentViewModel ProductModel = this.mProductModel;
        DataLoader bindingModel = this.mBindingModel;
        LoadMoreListener handler = this.mHandler;
        // Mask 0xa is loader or invalidate, 0x9 is view model or invalidate, and 0xe is loader,
        // handler or invalidate.
        if ((dirtyFlags & 0xaL) != 0) {
            PageBindingKt.bindRetry(this.mLoadingView, bindingModel);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            PageBindingKt.bindLoadingState(this.mLoadingView, ProductModel);
            // The loading view and the recycler both follow the same view model, so they update
            // together in one branch.
            PageBindingKt.bindRefreshState(this.recyclerView, ProductModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Re-runs whenever the loader or handler changes, passing a null HeaderFooterAdapter
            // and a constant true. Example: setHandler alone leaves the flags at 0x4, so 0x4 & 0xe
            // runs this call while the 0xa and 0x9 checks both give zero.
            PageBindingKt.setupPullRefresh(this.recyclerView, (HeaderFooterAdapter) null, bindingModel, handler, true);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field-change callbacks never trigger a rebind.
        return false;
    }
}
