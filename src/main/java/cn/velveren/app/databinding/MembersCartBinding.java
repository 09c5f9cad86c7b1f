/*
 * Binds the cart screen, using four dirty bits for three variables plus a full rebind. Each setter
 * ORs its own bit, notifies observers under its variable id and requests a rebind. executeBindings
 * takes the bits atomically and runs two independent groups. A change to memberInfo or a full
 * rebind updates the recycler's refresh state and the loading view. A change to cartState,
 * cartHandler or a full rebind re-runs PageBindingKt.setupPullRefresh with both current values.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

public class MembersCartBinding extends MembersCartBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is memberInfo, bit 2 is cartState, bit 4 is cartHandler and bit 8 is invalidateAll.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.members_tv_title, 3);
        sViewsWithIds.put(R.id.members_cart_img, 4);
        sViewsWithIds.put(R.id.members_buy_ok_cart_number_txt, 5);
        // Only slots 3 to 6 are found by id. Slots 0 (root), 1 (recyclerView) and 2 (loadingView)
        // are filled by mapBindings from the root and the layout's binding tags.
        sViewsWithIds.put(R.id.members_mine_sma, 6);
    }

    public MembersCartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MembersCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout is the root from slot 0, so the base class holds it and no local root field
        // is needed.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[5], (PullToRefreshRecyclerView) bindings[1], (ImageView) bindings[4], (LoadingView) bindings[2], (TextView) bindings[6], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        // These three views were located through binding tags, which are cleared once they are
        // held in fields.
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough for a full pass because both masks, 9 and 14, include it.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Ids 26, 17 and 20 map to memberInfo, cartState and cartHandler, matching the ids each
        // setter passes to notifyPropertyChanged. Any other id returns false.
        if (26 == variableId) {
            setMemberInfo((MembersViewModel) object);
        } else if (17 == variableId) {
            setCartState((LoadMoreListener) object);
        } else if (20 == variableId) {
            setCartHandler((DataLoader) object);
        } else {
            return false;
        }
        return true;
    }

    @Override // cn.velveren.app.databinding.MembersCartBaseBinding
    public void setMemberInfo(MembersViewModel memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override // cn.velveren.app.databinding.MembersCartBaseBinding
    public void setCartState(LoadMoreListener cartState) {
        this.cartState = cartState;
        synchronized (this) {
            // Bit 2 feeds only mask 14, so setting the cart state re-runs setupPullRefresh but not
            // the refresh or loading bindings.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override // cn.velveren.app.databinding.MembersCartBaseBinding
    public void setCartHandler(DataLoader cartHandler) {
        this.cartHandler = cartHandler;
        synchronized (this) {
            // Bit 4 likewise feeds only mask 14.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MembersViewModel membersViewModel;
        DataLoader dataLoader;
        LoadMoreListener loadMoreListener;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MembersViewModel viewModel = this.memberInfo;
        LoadMoreListener currentCartState = this.cartState;
        DataLoader currentCartHandler = this.cartHandler;
        // Mask 9 is bits 1 and 8. For example, after setCartState alone the flags are 2 and 2 & 9
        // is 0, so the refresh and loading bindings are skipped.
        if ((dirtyFlags & 9) != 0) {
            membersViewModel = viewModel;
            // The handler is taken as-is in both branches, so setupPullRefresh always receives the
            // current cartHandler.
            dataLoader = currentCartHandler;
        } else {
            membersViewModel = null;
            dataLoader = currentCartHandler;
        }
        // Mask 14 is bits 2, 4 and 8. Flags of 2 give 2 & 14 = 2, so the pull-refresh setup runs.
        if ((dirtyFlags & 14) != 0) {
            loadMoreListener = currentCartState;
        } else {
            loadMoreListener = null;
        }
        if ((dirtyFlags & 9) != 0) {
            // Both calls receive the same view model, which can be null when bit 8 fires before
            // setMemberInfo.
            PageBindingKt.bindRefreshState(this.recyclerView, membersViewModel);
            PageBindingKt.bindLoadingState(this.loadingView, membersViewModel);
        }
        if ((dirtyFlags & 14) != 0) {
            // The adapter argument is always null and the last argument always false. Only the
            // handler and listener vary between calls.
            PageBindingKt.setupPullRefresh(this.recyclerView, (HeaderFooterAdapter) null, dataLoader, loadMoreListener, false);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so this never asks for a
        // rebind.
        return false;
    }
}
