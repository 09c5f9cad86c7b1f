/*
 * Binds the find-content list layout to four variables: a FindContentViewModel, a
 * SingleTypeAdapter, a DataLoader and a LoadMoreListener, whose fields and list view come from
 * FindListBaseBinding. Each setter stores its value, sets its own bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears the flags under the lock and runs only the
 * helper calls whose mask overlaps them. Bit 0x10 means a full rebind; invalidateAll sets only
 * that bit, and the constructor calls it so every helper runs on the first pass.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.find.viewmodel.FindContentViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public class FragmentFindContentBinding extends FindListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 3 to 6 of the array that mapBindings builds; slots 0 to 2 are
     * located by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.find_state_bar, 3);
        sViewsWithIds.put(R.id.find_title_bar, 4);
        sViewsWithIds.put(R.id.find_content_empty, 5);
        sViewsWithIds.put(R.id.find_content_empty_tv, 6);
    }
    // views
    private final LinearLayout findContentRootView;
    private final LoadingView findItemLoadingView;

    public FragmentFindContentBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots are allocated, indices 0 to 6, matching the highest slot index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentFindContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 and 6 are the empty-state layout and its text, slot 1 is the pull-to-refresh
        // list, slot 3 is the state bar and slot 4 is the title bar. Both TextView slots compile
        // in either position, so their order must match the base constructor.
        super(bindingComponent, root, 0, (LinearLayout) bindings[5],
                (TextView) bindings[6], (PullToRefreshRecyclerView) bindings[1],
                (View) bindings[3], (TextView) bindings[4]);
        // The tags on the views in slots 0 to 2 served only to locate them during mapping, so they
        // are reset to null.
        this.pullRefreshRecyclerView.setTag(null);
        this.findContentRootView = (LinearLayout) bindings[0];
        this.findContentRootView.setTag(null);
        this.findItemLoadingView = (LoadingView) bindings[2];
        this.findItemLoadingView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pushes all four variables, even
        // null ones, into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR replaces any pending per-variable bits. Nothing is
            // lost, because 0x10 is part of every mask that executeBindings tests (0x11, 0x1e and
            // 0x14).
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
        // Unknown ids return false so the caller can tell the variable is not in this layout. A
        // value of the wrong type for a known id fails its cast with a ClassCastException, while
        // null passes through.
        if (26 == variableId) {
             setFindItemState((cn.velveren.app.find.viewmodel.FindContentViewModel) variable);
        }
        else if (6 == variableId) {
             setPullRefreshState((SingleTypeAdapter) variable);
        }
        else if (20 == variableId) {
             setLoadingState((DataLoader) variable);
        }
        else if (17 == variableId) {
             setListState((LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFindItemState(FindContentViewModel FindItemState) {
        this.mFindItemState = FindItemState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 selects only the refresh-state and loading-state bindings in executeBindings.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setPullRefreshState(SingleTypeAdapter PullRefreshState) {
        this.mPullRefreshState = PullRefreshState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 appears only in mask 0x1e, so a new adapter reruns setupPullRefresh and nothing
        // else.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setLoadingState(DataLoader LoadingState) {
        this.mLoadingState = LoadingState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Bit 0x4 is in two masks, so a new DataLoader reruns both setupPullRefresh and bindRetry.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setListState(LoadMoreListener ListState) {
        this.mListState = ListState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the base receives a local field count of 0.
        // Changes inside the variables therefore show only when a setter is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared inside the lock. A setter running during binding then
            // marks a fresh bit and requests its own rebind, so its change is not lost.
            mDirtyFlags = 0;
        }
        FindContentViewModel findItemState = this.mFindItemState;
        SingleTypeAdapter pullRefreshState = this.mPullRefreshState;
        DataLoader loadingState = this.mLoadingState;
        LoadMoreListener listState = this.mListState;
        // Mask 0x11 is the view-model bit plus the full-rebind bit.
        if ((dirtyFlags & 0x11L) != 0) {

                    cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.pullRefreshRecyclerView, findItemState);
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.findItemLoadingView, findItemState);
        }
        // Mask 0x1e covers adapter, loader, listener and full rebind. Example: after setListState
        // alone the flags are 0x8. Then 0x8 & 0x11 is 0, 0x8 & 0x1e is 0x8 so setupPullRefresh
        // runs, and 0x8 & 0x14 is 0 so bindRetry is skipped.
        if ((dirtyFlags & 0x1eL) != 0) {

                    // setupPullRefresh always receives all three current values, not just the
                    // changed one, and the last argument is fixed at false.
                    cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.pullRefreshRecyclerView, pullRefreshState, loadingState, listState, false);
        }
        if ((dirtyFlags & 0x14L) != 0) {

                // Mask 0x14 is the loader bit plus full rebind, so the retry binding follows only
                // the DataLoader.
                cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.findItemLoadingView, loadingState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
