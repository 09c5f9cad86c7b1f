/*
 * Binds the order detail screen. The constructor resolves its title bars, divider, container,
 * loading view and a pull-to-refresh list, and four variables are pushed into the loading view and
 * the list. Each setter stores its value in a base-class field, sets its own dirty bit under the
 * lock and requests a rebind. executeBindings() then tests combined masks, so each view call runs
 * only when one of its inputs changed or a full rebind is pending. The view model drives loading
 * and refresh state, the DataLoader drives retry, and the adapter with the load-more listener
 * configures pull-to-refresh.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.order.front.OrderDetailMapTitleBar;
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public class OrderDetailBinding extends OrderDetailMapBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is viewModel, 2 is adapter, 4 is itemPresenter and 8 is loadMoreListener. Bit 16 marks
     * a full rebind requested by invalidateAll().
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.order_detail_title_bar, 3);
        sparseIntArray.put(R.id.order_detail_title_return_iv, 4);
        sparseIntArray.put(R.id.order_detail_title_text_tv, 5);
        sparseIntArray.put(R.id.line, 6);
        sparseIntArray.put(R.id.order_detail_map_title_bar, 7);
        sparseIntArray.put(R.id.order_detail_ll, 8);
    }

    public OrderDetailBinding(DataBindingComponent dataBindingComponent, View view) {
        // 9 slots cover indices 0 through 8.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private OrderDetailBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. For example, slot 6 (the
        // divider) is passed first and slot 1 (the list) fifth.
        super(dataBindingComponent, view, 0, (View) bindings[6], (LinearLayout) bindings[8], (LoadingView) bindings[2], (OrderDetailMapTitleBar) bindings[7], (PullToRefreshRecyclerView) bindings[1], (LinearLayout) bindings[3], (ImageView) bindings[4], (TextView) bindings[5]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.loadingView.setTag((Object) null);
        // Root, loading view and list tags are cleared once the views are held in fields, before
        // setRootTag() links this binding to the root.
        this.orderMapRecycler.setTag((Object) null);
        setRootTag(view);
        // d() replaces the -1 above with 16, so the first executeBindings() pass runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is in every mask in executeBindings(), so a full rebind reaches every bound view.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (26 == variableId) {
            setOrderModel((OrderDetailViewModel) value);
        } else if (6 == variableId) {
            setStatusModel((SingleTypeAdapter) value);
        } else if (20 == variableId) {
            setEventHandler((DataLoader) value);
        } else if (17 != variableId) {
            return false;
        } else {
            setCallback((LoadMoreListener) value);
        }
        return true;
    }

    @Override
    public void setOrderModel(OrderDetailViewModel orderDetailViewModel) {
        // Bit 1 is matched only by mask 17, so a new view model reruns the loading-state and
        // refresh-state calls but not retry or pull-refresh setup.
        this.mOrderModel = orderDetailViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setStatusModel(SingleTypeAdapter singleTypeAdapter) {
        // Bit 2 is matched only by mask 26, so a new adapter reruns setupPullRefresh() together
        // with the current listener.
        this.mStatusModel = singleTypeAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(DataLoader dataLoader) {
        // Bit 4 is matched only by mask 20, so a new DataLoader rebinds retry alone.
        this.mEventHandler = dataLoader;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setCallback(LoadMoreListener loadMoreListener) {
        // Bit 8 is matched only by mask 26, so a new listener also re-passes the current adapter
        // to setupPullRefresh().
        this.mCallback = loadMoreListener;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a variable that was never set is
        // bound as null.
        OrderDetailViewModel orderDetailViewModel = this.mOrderModel;
        SingleTypeAdapter singleTypeAdapter = this.mStatusModel;
        DataLoader dataLoader = this.mEventHandler;
        LoadMoreListener loadMoreListener = this.mCallback;
        long viewModelDirty = 17 & dirtyFlags;
        long refreshDirty = 26 & dirtyFlags;
        if ((dirtyFlags & 20) != 0) {
            PageBindingKt.bindRetry(this.loadingView, dataLoader);
        }
        if (viewModelDirty != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, orderDetailViewModel);
            PageBindingKt.bindRefreshState(this.orderMapRecycler, orderDetailViewModel);
        }
        if (refreshDirty != 0) {
            // setupPullRefresh() receives null for its DataLoader argument. The event handler
            // reaches the loading view only through bindRetry().
            PageBindingKt.setupPullRefresh(this.orderMapRecycler, singleTypeAdapter, (DataLoader) null, loadMoreListener, false);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
