/*
 * Binds a pay result page whose recycler is a PullToRefreshRecyclerView. Four variables (a
 * SettlePayResultViewModel, a SingleTypeAdapter, a DataLoader handler and a LoadMoreListener) and
 * the view model's payResult LiveData each own a bit in mDirtyFlags. executeBindings reruns only
 * the PageBindingKt calls whose mask those bits hit: retry for the handler, loading and refresh
 * state for the view model, recycler visibility for the pay result, and pull-refresh setup for the
 * adapter and listener.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import cn.velveren.app.R;
import cn.velveren.app.settle.model.SettlePayEntity;
import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.view.adapter.SingleTypeAdapter;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public class SettlePayResultBinding extends RecyclerPageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is found by id, in slot 3. The recycler in slot 1 and the loading view in
        // slot 2 come from binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.settle_pay_result_title, 3);
    }

    private final LinearLayout rootLayout;
    private final LoadingView loadingView;

    public SettlePayResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SettlePayResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observer slot, index 0, which executeBindings uses
        // for the payResult LiveData.
        super(bindingComponent, root, 1, (PullToRefreshRecyclerView) bindings[1]
            , (TitleBar) bindings[3]
            );
        this.mDirtyFlags = -1;

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[2];
        this.loadingView.setTag(null);
        this.recycler.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, and every mask in executeBindings (0x23, 0x28, 0x22, 0x34)
                // contains it, so the first pass runs all four groups of calls.
                mDirtyFlags = 0x20L;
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
            // Ids 26, 6, 20 and 17 route to the four setters in that order; any other id returns
            // false.
            if (26 == variableId) {
                setAddressViewModel((SettlePayResultViewModel) variable);
            }
            else if (6 == variableId) {
                setViewStateHolder((SingleTypeAdapter) variable);
            }
            else if (20 == variableId) {
                setHandler((DataLoader) variable);
            }
            else if (17 == variableId) {
                setListener((LoadMoreListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setAddressViewModel(SettlePayResultViewModel AddressViewModel) {
        this.addressViewModel = AddressViewModel;
        synchronized(this) {
            // Flag 0x2 reaches both the 0x22 group (loading and refresh state) and the 0x23 group,
            // which re-reads payResult from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setViewStateHolder(SingleTypeAdapter viewStateHolder) {
        this.viewStateHolder = viewStateHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setHandler(DataLoader dataHandler) {
        this.dataHandler = dataHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the payResult LiveData registered by updateLiveDataRegistration(0, ...);
        // changes reported for any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelResult((LiveData<SettlePayEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelResult(LiveData<SettlePayEntity> ViewModelResult, int fieldId) {
        // Only fieldId 0 marks 0x1. Returning true lets ViewDataBinding schedule a rebind, so a
        // new LiveData value reaches the recycler's visibility.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettlePayResultViewModel addressViewModel = this.addressViewModel;
        LiveData<SettlePayEntity> ViewModelResult = null;
        SettlePayEntity viewModelPayResultGetC = null;
        boolean viewModelPayResultGetCHasResult = false;
        SingleTypeAdapter viewStateHolder = this.viewStateHolder;
        DataLoader dataHandler = this.dataHandler;
        LoadMoreListener listener = this.listener;
        int viewModelPayResultGetCHasResultViewVISIBLEViewGONE = 0;

        // 0x23 covers the pay result value, the view model and full invalidation; any of them
        // re-reads the LiveData and recomputes visibility.
        if ((dirtyFlags & 0x23L) != 0) {
                if (addressViewModel != null) {
                    // read addressViewModel.payResult
                    ViewModelResult = addressViewModel.getPayResult();
                }
            // This is called even when ViewModelResult is null, so switching to a null model drops
            // the observer on the previous LiveData.
            updateLiveDataRegistration(0, ViewModelResult);


            if (ViewModelResult != null) {
                // read the current value of addressViewModel.payResult
                viewModelPayResultGetC = ViewModelResult.getValue();
            }


            // A null entity keeps hasResult false, so the recycler ends up GONE.
            if (viewModelPayResultGetC != null) {
                // read hasResult() of the current pay result
                viewModelPayResultGetCHasResult = viewModelPayResultGetC.hasResult();
            }
            if((dirtyFlags & 0x23L) != 0) {
                if(viewModelPayResultGetCHasResult) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // hasResult() ? View.VISIBLE : View.GONE
                viewModelPayResultGetCHasResultViewVISIBLEViewGONE = ((viewModelPayResultGetCHasResult) ? (0x0) : (0x8));
        }
        // 0x28 means the handler changed or everything was invalidated; the handler only feeds
        // bindRetry on the loading view.
        if ((dirtyFlags & 0x28L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, dataHandler);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, addressViewModel);
            PageBindingKt.bindRefreshState(this.recycler, addressViewModel);
        }
        // Example: hasResult true gives 0x0 (View.VISIBLE) and the recycler shows; a missing
        // model, LiveData or value gives 0x8 (View.GONE).
        if ((dirtyFlags & 0x23L) != 0) {
            this.recycler.setVisibility(viewModelPayResultGetCHasResultViewVISIBLEViewGONE);
        }
        // 0x34 is viewStateHolder, listener or invalidation. The handler bit 0x8 is absent because
        // this call passes a null DataLoader rather than dataHandler.
        if ((dirtyFlags & 0x34L) != 0) {
            PageBindingKt.setupPullRefresh(this.recycler, viewStateHolder, (DataLoader) null, listener, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addressViewModel.payResult
        flag 1 (0x2L): addressViewModel
        flag 2 (0x4L): viewStateHolder
        flag 3 (0x8L): handler
        flag 4 (0x10L): listener
        flag 5 (0x20L): null
        flag 6 (0x40L): hasResult() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): hasResult() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
