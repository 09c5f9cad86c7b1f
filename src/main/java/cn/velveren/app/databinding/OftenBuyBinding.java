package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Dirty bits: 0x1 search model, 0x2 list handler, 0x4 click handler, 0x8 full rebind.
 */
public class OftenBuyBinding extends SearchListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x8.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.often_buy_title, 3);
    }

    public OftenBuyBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: root 0, list 1 and loading view 2 are tagged, and the title bar 3 comes from
        // the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OftenBuyBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 0, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (LoadingView) bindings[2], (PullToRefreshRecyclerView) bindings[1],
                (TitleBar) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These ids must match those passed to notifyPropertyChanged in the setters.
        if (26 == variableId) {
            setSearchModel((SearchViewModel) variable);
        } else if (17 == variableId) {
            setListHandler((LoadMoreListener) variable);
        } else if (20 == variableId) {
            setClickHandler((DataLoader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchModel(SearchViewModel SearchModel) {
        this.searchModel = SearchModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setListHandler(LoadMoreListener ListHandler) {
        this.listHandler = ListHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
        // Swap and clear under the lock so that a setter running during binding marks the binding
        // dirty again.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchViewModel searchModel = this.searchModel;
        LoadMoreListener listHandler = this.listHandler;
        DataLoader clickHandler = this.clickHandler;
        // 0xc covers the click handler or a full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
            PageBindingKt.bindRetry(this.loadingView, clickHandler);
        }
        // 0x9 covers the search model or a full rebind.
        if ((dirtyFlags & 0x9L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, searchModel);
            PageBindingKt.bindRefreshState(this.recyclerView, searchModel);
        }
        // 0xe covers either handler or a full rebind. The DataLoader goes third and the
        // LoadMoreListener fourth.
        if ((dirtyFlags & 0xeL) != 0) {
            PageBindingKt.setupPullRefresh(recyclerView, null, clickHandler, listHandler, false);
        }
    }
}
