/*
 * Binds a comment-superaddition layout to a comment view model and a review-data loader. The
 * layout holds a product image, name, rating, earlier content, an edit field and rules text, but
 * of all those views only the loading view receives data. setCommentItem and setReviewData each
 * set a dirty bit and request a rebind. executeBindings clears the bits under a lock and calls
 * bindRetry or bindLoadingState on the loading view as the bits require. The remaining views are
 * handed to the parent class for other code to use.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.comment.views.MRatingBar;
import cn.velveren.app.comment.viewmodel.CmtMineViewModel;
import cn.velveren.app.product.views.ProductFoldTextView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CommentSuperadditionBinding extends CommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids listed here fill slots 2 to 16 of the bindings array; slot 0 is the root layout and
        // slot 1 the loading view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_mine_titlebar, 2);
        sViewsWithIds.put(R.id.comment_content, 3);
        sViewsWithIds.put(R.id.comment_superaddition_product_imv, 4);
        sViewsWithIds.put(R.id.comment_superaddition_product_name_tv, 5);
        sViewsWithIds.put(R.id.comment_superaddition_product_ratingbar, 6);
        sViewsWithIds.put(R.id.comment_superaddition_content_tv, 7);
        sViewsWithIds.put(R.id.comment_superaddition_create_time_tv, 8);
        sViewsWithIds.put(R.id.comment_superaddition_et_layout, 9);
        sViewsWithIds.put(R.id.comment_superaddition_et, 10);
        sViewsWithIds.put(R.id.comment_superaddition_et_indicator_tv, 11);
        sViewsWithIds.put(R.id.comment_addition_rules_tv, 12);
        sViewsWithIds.put(R.id.comment_addition_show_all_rules, 13);
        sViewsWithIds.put(R.id.comment_addition_show_all_rules_tv, 14);
        sViewsWithIds.put(R.id.comment_publish_btn, 15);
        sViewsWithIds.put(R.id.comment_commit_btn, 16);
    }

    private final LoadingView loadingView;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * 0x1 is the comment item, 0x2 the review data and 0x4 a full rebind. The starting value of -1
     * is overwritten by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CommentSuperadditionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots cover indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private CommentSuperadditionBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. So the rules
        // text (12) comes before its container (13), and the content layout (3) sits in the middle
        // of the list. A wrong pairing throws ClassCastException only when the cast type differs.
        super(bindingComponent, root, 0, (TextView) bindings[12], (ConstraintLayout) bindings[13], (TextView) bindings[14],
                (QMUIRoundButton) bindings[16], (ConstraintLayout) bindings[3], (TitleBar) bindings[2],
                (FrameLayout) bindings[15], (ProductFoldTextView) bindings[7],
                (TextView) bindings[8], (EditText) bindings[10], (TextView) bindings[11], (ConstraintLayout) bindings[9],
                (AsyncImageView) bindings[4], (TextView) bindings[5],
                (MRatingBar) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[1];
        this.loadingView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full bit, which both masks in executeBindings include.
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
            // Ids 26 and 20 are the same ones the comment publish and addition bindings use for
            // their publish model and list state; here they route to the comment item and review
            // data.
            setCommentItem((CmtMineViewModel) variable);
        } else if (20 == variableId) {
            setReviewData((DataLoader) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommentItem(@Nullable CmtMineViewModel commentItem) {
        this.mCommentItem = commentItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setReviewData(@Nullable DataLoader secondaryData) {
        // The value arrives as secondaryData but is kept in mReviewData, which is the field
        // executeBindings reads.
        this.mReviewData = secondaryData;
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
            mDirtyFlags = 0;
        }
        CmtMineViewModel commentItem = (CmtMineViewModel) this.mCommentItem;
        DataLoader secondaryData = (DataLoader) this.mReviewData;

        // 0x6 means changed review data or a full rebind reaches bindRetry. With only 0x1 set, 0x1
        // & 0x6 = 0, and the retry binding is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            PageBindingKt.bindRetry(this.loadingView, secondaryData);
        }
        // 0x5 means a new comment item or a full rebind updates the loading state from the model.
        if ((dirtyFlags & 0x5L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, commentItem);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observed field can change, so this always returns false.
        return false;
    }

}
