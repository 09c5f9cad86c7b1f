/*
 * Concrete binding for the mine data layout, driving two independent updates: the view model feeds
 * the loading view and the list's refresh state, and the data loader configures pull-to-refresh on
 * the same list. Each setter sets its own dirty bit and requests a rebind. executeBindings takes
 * the bits under the object lock, and the masks 0x5 and 0x6 pick which group reruns, with the
 * invalidate-all bit 0x4 in both.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class MineDataBindingImpl extends MineDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, slot 1 the list and slot 2 the loading view. Id-mapped views use
        // slots 3 to 8, so 9 slots are requested.
        sViewsWithIds.put(R.id.mine_data_title, 3);
        sViewsWithIds.put(R.id.mine_data_line1, 4);
        sViewsWithIds.put(R.id.mine_data_new_address_out, 5);
        sViewsWithIds.put(R.id.mine_data_tv_new_address, 6);
        sViewsWithIds.put(R.id.mine_data_no_address, 7);
        sViewsWithIds.put(R.id.mine_data_no_new_address, 8);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    // bit 0: mineDataViewModel changed, bit 1: recyclerHandler changed, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public MineDataBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    private MineDataBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base constructor takes these in field order: guideline from slot 4, content layout
        // 5, bottom layout 7, title text 8, title bar 3 and action text 6.
        super(bindingComponent, view, 0
            , (cn.velveren.app.view.LoadingView) bindings[2]
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (cn.velveren.app.view.TitleBar) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.loadingView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        // Replaces the declared -1 with bit 2, so the first pass runs both groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 26 routes to the model and id 20 to the data loader; any other id returns false.
        if (26 == variableId) {
            setMineDataViewModel((cn.velveren.app.minedata.viewmodel.MineDataViewModel) variable);
        }
        else if (20 == variableId) {
            setRecyclerHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMineDataViewModel(cn.velveren.app.minedata.viewmodel.MineDataViewModel mineDataViewModel) {
        this.mineDataViewModel = mineDataViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setRecyclerHandler(cn.velveren.app.utils.binding.DataLoader recyclerHandler) {
        this.recyclerHandler = recyclerHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers hear property 20, the same id setVariable accepts for the loader.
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
            mDirtyFlags = 0;
        }
        cn.velveren.app.minedata.viewmodel.MineDataViewModel mineDataViewModel = this.mineDataViewModel;
        cn.velveren.app.utils.binding.DataLoader recyclerHandler = this.recyclerHandler;
        // Bits 0 and 2: a new model or invalidateAll refreshes the loading and refresh state, but
        // a new loader alone does not.
        if ((dirtyFlags & 0x5L) != 0) {
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, mineDataViewModel);
                    cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, mineDataViewModel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                    // Bits 1 and 2: the setup helper gets no adapter, no load-more listener and
                    // false for its last flag, so only the loader varies. It reruns only when the
                    // loader changes or everything is invalidated.
                    cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, recyclerHandler, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
    }
}
