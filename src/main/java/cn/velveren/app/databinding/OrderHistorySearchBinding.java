package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.order.front.viewmodel.OrderSearchViewModel;
import cn.velveren.app.order.widget.OrderHistorySearchView;
import cn.velveren.app.order.widget.OrderSearchTitleView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Dirty bits: 0x1 order model, 0x2 click handler, 0x4 list handler, 0x8 full rebind. The two
 * handler bits are swapped compared with OftenBuyBinding, so masks cannot be copied between them.
 */
public class OrderHistorySearchBinding extends OrderHistoryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.order_search_title, 3);
        sViewsWithIds.put(R.id.order_history_search, 4);
    }

    public OrderHistorySearchBinding(DataBindingComponent bindingComponent,
            View root) {
        // Five slots: root 0, list 1 and loading view 2 are tagged, and the title 3 and history
        // search view 4 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OrderHistorySearchBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Local field count 0, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (OrderHistorySearchView) bindings[4],
                (LoadingView) bindings[2], (PullToRefreshRecyclerView) bindings[1],
                (OrderSearchTitleView) bindings[3]);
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
            setOrderModel((OrderSearchViewModel) variable);
        } else if (20 == variableId) {
            setClickHandler((DataLoader) variable);
        } else if (17 == variableId) {
            setListHandler((LoadMoreListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrderModel(OrderSearchViewModel OrderModel) {
        this.orderModel = OrderModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(DataLoader ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setListHandler(LoadMoreListener ListHandler) {
        this.listHandler = ListHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swap and clear under the lock so that changes arriving mid-bind are not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderSearchViewModel orderModel = this.orderModel;
        DataLoader clickHandler = this.clickHandler;
        LoadMoreListener listHandler = this.listHandler;
        // 0xa covers the click handler or a full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
            PageBindingKt.bindRetry(this.loadingView, clickHandler);
        }
        // 0x9 covers the order model or a full rebind.
        if ((dirtyFlags & 0x9L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, orderModel);
            PageBindingKt.bindRefreshState(this.recyclerView, orderModel);
        }
        // 0xe covers either handler or a full rebind.
        if ((dirtyFlags & 0xeL) != 0) {
            PageBindingKt.setupPullRefresh(recyclerView, null, clickHandler, listHandler, false);
        }
    }
}
