/*
 * Binds the returned-order detail screen. The constructor resolves the title bar, scrolling
 * content, item list, pull-down row, money and time texts, and the loading view. Two variables
 * feed the loading view only: the view model drives its loading state and the DataLoader drives
 * its retry action. Setters mark their own bit under the lock and request a rebind, and
 * executeBindings() uses masks that also match the full-rebind bit so each call runs only when
 * needed.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class OrderReturnDetailBinding extends OrderReturnDetailBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is not listed. The constructor reads it as the loading view, and slot 0 as the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.order_return_detail_title_bar, 2);
        sViewsWithIds.put(R.id.order_detail_title_iv_black, 3);
        sViewsWithIds.put(R.id.order_detail_title_text_tv, 4);
        sViewsWithIds.put(R.id.order_return_detail_scroll_view, 5);
        sViewsWithIds.put(R.id.order_return_detail_tv_time, 6);
        sViewsWithIds.put(R.id.order_return_detail_tv_money, 7);
        sViewsWithIds.put(R.id.order_return_detail_rv, 8);
        sViewsWithIds.put(R.id.order_return_detail_pulldown_rl, 9);
        sViewsWithIds.put(R.id.order_detail_pulldown_tv, 10);
        sViewsWithIds.put(R.id.order_return_detail_tv_goods_money, 11);
        sViewsWithIds.put(R.id.order_return_detail_tv_monry, 12);
        sViewsWithIds.put(R.id.order_return_detail_tv_practical_money, 13);
    }

    /**
     * Bit 1 is the view model, 2 is the item presenter and 4 is a full rebind from invalidateAll().
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mRootLayout;

    public OrderReturnDetailBinding(DataBindingComponent dataBindingComponent, View view) {
        // 14 slots cover indices 0 through 13.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    private OrderReturnDetailBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's order rather than slot order. For example, slot
        // 10 (the pull-down text) comes first and slot 1 (the loading view) fourth.
        super(dataBindingComponent, view, 0,
                (TextView) bindings[10],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (LoadingView) bindings[1],
                (RelativeLayout) bindings[9],
                (RecyclerView) bindings[8],
                (NestedScrollView) bindings[5],
                (RelativeLayout) bindings[2],
                (TextView) bindings[11],
                (TextView) bindings[7],
                (TextView) bindings[12],
                (TextView) bindings[13],
                (TextView) bindings[6]);

        // -1 is replaced by bit 4 when invalidateAll() runs below, so the first pass runs both
        // loading-view calls.
        mDirtyFlags = -1;
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        // The root and loading view tags are cleared once they are held in fields, and
        // setRootTag() then links this binding to the root.
        loadingView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 appears in both masks (5 and 6), so one full rebind reaches both calls.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean hasValue = false;
        if (26 == variableId) {
            setReturnDetailViewModel((OrderReturnedDetailViewModel) value);
            hasValue = true;
        } else if (20 == variableId) {
            setItemPresenter((DataLoader) value);
            hasValue = true;
        }
        return hasValue;
    }

    @Override
    public void setReturnDetailViewModel(@Nullable OrderReturnedDetailViewModel viewModel) {
        // Bit 1 is matched only by mask 5, so a new view model rebinds loading state without
        // touching retry.
        this.returnDetailViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setItemPresenter(@Nullable DataLoader presenter) {
        // Bit 2 is matched only by mask 6, so a new presenter rebinds retry alone.
        this.itemPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderReturnedDetailViewModel viewModel = returnDetailViewModel;
        DataLoader presenter = itemPresenter;
        long flag5 = dirtyFlags & 5;
        if ((dirtyFlags & 6) != 0) {
            PageBindingKt.bindRetry(this.loadingView, presenter);
        }
        if (flag5 != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
