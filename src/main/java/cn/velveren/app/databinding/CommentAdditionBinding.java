/*
 * Binds a comment-addition layout to a publish view model and a list-state loader, and drives only
 * the loading view from them. Each setter records which input changed as a bit in mDirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits in one locked step and
 * passes only the affected inputs to PageBindingKt. invalidateAll sets a separate bit that makes
 * every binding run.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.comment.viewmodel.CmtPublishViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CommentAdditionBinding extends CommentAdditionBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots in the bindings array. Slots 0 and 1, read as the root and the
        // loading view, are filled by mapBindings without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_mine_titlebar, 2);
        sViewsWithIds.put(R.id.comment_addition_recycler_view, 3);
        sViewsWithIds.put(R.id.comment_publish_btn, 4);
        sViewsWithIds.put(R.id.comment_commit_btn, 5);
    }

    private final LoadingView loadingView;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks the publish model, 0x2 the list state and 0x4 a full invalidation. The
     * starting value of all ones is replaced by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;

    public CommentAdditionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the highest slot index, 5, plus one; a view placed in a higher slot needs
        // a larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CommentAdditionBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[3],
                (QMUIRoundButton) bindings[5], (TitleBar) bindings[2],
                (FrameLayout) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to locate this view.
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than OR-ing, which drops any single-input bits; the 0x4 bit alone
            // already selects every binding in executeBindings.
            mDirtyFlags = 4L;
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
            setPublishModel((CmtPublishViewModel) variable);
        } else if (20 == variableId) {
            setListState((DataLoader) variable);
        } else {
            variableSet = false;
        }
            // Any other id returns false, so the caller learns that this layout has no such
            // variable.
            return variableSet;
    }

    @Override
    public void setPublishModel(@Nullable CmtPublishViewModel publishModel) {
        this.mPublishModel = publishModel;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock. A setter that runs during binding
            // therefore marks its bit for the next pass instead of having it lost.
            mDirtyFlags = 0;
        }
        CmtPublishViewModel publishModel = this.mPublishModel;
        DataLoader listState = this.mListState;

        // 0x6 covers the list-state bit and the full bit. After setListState alone the flags are
        // 0x2, and 0x2 & 0x6 = 0x2, so bindRetry runs; 0x2 & 0x5 = 0, so the loading-state call
        // below is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, listState);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, publishModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed up is 0), so there is
        // never a field change to handle.
        return false;
    }

}
