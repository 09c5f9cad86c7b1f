/*
 * Binds the message list layout, a linear layout root holding a title bar, a loading view and a
 * pull-to-refresh recycler view. Four variables each own a dirty bit, 0x1 to 0x8, and 0x10 marks a
 * full rebind. Each setter stores its value, sets its bit and requests a rebind. executeBindings
 * snapshots and clears the bits, then reruns only the binding adapter calls whose inputs changed.
 * Unlike the depreciate binding, the click handler is flagged and passed through to the
 * pull-refresh setup.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.message.goods.MessageCommonViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.adapter.MultiTypeAdapter;

public class MessageListBinding extends MessageListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title bar needs an id entry; the root, recycler view and loading view sit in slots
     * 0, 1 and 2 of the four-slot array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.message_common_title_bar, 3);
    }

    private final LinearLayout mRoot;
    private final LoadingView loadingView;

    private long mDirtyFlags = -1L;

    public MessageListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MessageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.velveren.app.view.TitleBar) bindings[3], (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]);

        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);

        this.loadingView = (cn.velveren.app.view.LoadingView) bindings[2];
        this.loadingView.setTag(null);

        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is included in every mask below, so this one bit replays all three binding
            // groups.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 26, 6, 20 and 17 select the model, adapter, loading state and click handler; any
        // other id returns false.
        boolean variableSet = true;
        if (26 == variableId) {
            setListModel((MessageCommonViewModel) variable);
        } else if (6 == variableId) {
            setListAdapter((MultiTypeAdapter) variable);
        } else if (20 == variableId) {
            setLoadingState((DataLoader) variable);
        } else if (17 == variableId) {
            setClickHandler((LoadMoreListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListModel(MessageCommonViewModel listModel) {
        this.listModel = listModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setListAdapter(MultiTypeAdapter listAdapter) {
        this.listAdapter = listAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLoadingState(DataLoader loadingState) {
        this.loadingState = loadingState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(LoadMoreListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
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
        synchronized (this) {
            // Reading and zeroing the flags together under the lock keeps a setter called mid-bind
            // from being lost: its bit lands after the reset and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.message.goods.MessageCommonViewModel listModel = this.listModel;
        cn.velveren.app.view.adapter.MultiTypeAdapter listAdapter = this.listAdapter;
        cn.velveren.app.utils.binding.DataLoader loadingState = this.loadingState;
        cn.velveren.app.utils.binding.LoadMoreListener clickHandler = this.clickHandler;

        // bits: 0x1 model, 0x2 adapter, 0x4 loading state, 0x8 click handler, 0x10 full rebind
        if ((dirtyFlags & 0x14L) != 0) {
            // This runs on a new loading state or a full rebind, since 0x14 covers bits 0x4 and
            // 0x10.
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, loadingState);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, listModel);
            cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, listModel);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Example: setClickHandler alone leaves the flags at 0x8. Then 0x8 & 0x14 and 0x8 &
            // 0x11 are both 0, while 0x8 & 0x1e = 0x8, so only setupPullRefresh reruns, now with
            // the new handler.
            cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, listAdapter, loadingState, clickHandler, false);
        }
    }
}
