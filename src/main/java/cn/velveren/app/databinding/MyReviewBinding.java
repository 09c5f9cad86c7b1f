/*
 * Binds a my-review list screen to a comment view model, a list-state loader and a paging
 * listener. The model drives both the loading view and the pull-to-refresh list's refresh state.
 * List state and paging together configure pull-to-refresh on the list. Each setter sets its own
 * bit in mDirtyFlags and requests a rebind, and executeBindings clears the bits under a lock and
 * runs only the groups whose inputs changed.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.comment.viewmodel.CmtMineViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;

public class MyReviewBinding extends MyReviewBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 5 come from ids; slot 0 is the root, slot 1 the recycler view and slot 2 the
        // loading view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_my_review_back, 3);
        sViewsWithIds.put(R.id.tv_my_review_right, 4);
        sViewsWithIds.put(R.id.comment_mine_multiple_view, 5);
    }

    private final LinearLayout rootLayout;
    /**
     * 0x1 is the comment model, 0x2 the list state, 0x4 the paging listener and 0x8 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public MyReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MyReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed first and slot 1 third, because the base constructor takes the loading
        // view before the recycler view.
        super(bindingComponent, root, 0, (LoadingView) bindings[2],
                (FrameLayout) bindings[5], (PullToRefreshRecyclerView) bindings[1],
                (RelativeLayout) bindings[3], (AppCompatTextView) bindings[4]);
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is the full bit, which appears in all three masks in executeBindings.
            mDirtyFlags = 8L;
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

    // variable ids come from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setCommentModel((CmtMineViewModel) variable);
        } else if (20 == variableId) {
            setListState((DataLoader) variable);
        } else if (17 == variableId) {
            // Id 17 supplies the paging listener, the third input this screen takes.
            setListPaging((LoadMoreListener) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommentModel(@Nullable CmtMineViewModel commentModel) {
        this.mCommentModel = commentModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setListState(@Nullable DataLoader listState) {
        this.mListState = listState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setListPaging(@Nullable LoadMoreListener listPaging) {
        this.mListPaging = listPaging;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CmtMineViewModel commentModel = this.mCommentModel;
        DataLoader listState = this.mListState;
        LoadMoreListener listPaging = this.mListPaging;

        // 0xa means the list-state bit or the full bit.
        if ((dirtyFlags & 0xaL) != 0) {
            PageBindingKt.bindRetry(this.loadingView, listState);
        }
        // 0x9 means the comment-model bit or the full bit. A single model update refreshes both
        // the loading view and the list's refresh state.
        if ((dirtyFlags & 0x9L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, commentModel);
            PageBindingKt.bindRefreshState(this.recyclerView, commentModel);
        }
        // 0xe means list state, paging or full. setListPaging alone gives 0x4, and 0x4 & 0xe =
        // 0x4, so pull-to-refresh is set up again, while 0x4 & 0xa and 0x4 & 0x9 are 0. Both
        // values are read from fields, so the input not just set is whatever was stored before,
        // possibly null.
        if ((dirtyFlags & 0xeL) != 0) {
            // No HeaderFooterAdapter is supplied; the typed null is passed along with the current
            // list state and paging listener.
            PageBindingKt.setupPullRefresh(this.recyclerView, (HeaderFooterAdapter) null, listState, listPaging, false);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, because no fields are observed.
        return false;
    }

}
