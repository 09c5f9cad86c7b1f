/*
 * Declares the fifteen view handles and two bound variables of the comment layout, for a generated
 * subclass to fill. The constructor only stores the views it is given. The two protected fields
 * are written by the subclass's setters and returned unchanged by the getters, which yield null
 * until a value is first set.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.comment.views.MRatingBar;
import cn.velveren.app.comment.viewmodel.CmtMineViewModel;
import cn.velveren.app.product.views.ProductFoldTextView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class CommentBinding extends ViewDataBinding {
    public final TextView headerText;
    public final ConstraintLayout headerLayout;
    public final TextView scoreText;
    public final QMUIRoundButton submitButton;
    public final ConstraintLayout contentLayout;
    public final TitleBar titleBar;
    public final FrameLayout contentContainer;
    public final ProductFoldTextView foldTextView;
    public final TextView countText;
    public final EditText inputEdit;
    public final TextView hintText;
    public final ConstraintLayout footerLayout;
    public final AsyncImageView avatarImage;
    public final TextView nameText;
    public final MRatingBar ratingBar;

    /**
     * Returned by getReviewData exactly as last stored.
     */
    protected DataLoader mReviewData;

    /**
     * Returned by getCommentItem exactly as last stored.
     */
    protected CmtMineViewModel mCommentItem;

    /**
     * Views arrive resolved. The local field count tells the base class how many observable values
     * the subclass may register.
     */
    protected CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView headerText, ConstraintLayout headerLayout, TextView scoreText,
            QMUIRoundButton submitButton, ConstraintLayout contentLayout, TitleBar titleBar,
            FrameLayout contentContainer, ProductFoldTextView foldTextView, TextView countText,
            EditText inputEdit, TextView hintText, ConstraintLayout footerLayout,
            AsyncImageView avatarImage, TextView nameText, MRatingBar ratingBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.headerLayout = headerLayout;
        this.scoreText = scoreText;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.contentContainer = contentContainer;
        this.foldTextView = foldTextView;
        this.countText = countText;
        this.inputEdit = inputEdit;
        this.hintText = hintText;
        this.footerLayout = footerLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.ratingBar = ratingBar;
    }

    public abstract void setReviewData(DataLoader commentMineData);

    public abstract void setCommentItem(CmtMineViewModel commentItem);

    public DataLoader getReviewData() {
        return mReviewData;
    }

    public CmtMineViewModel getCommentItem() {
        return mCommentItem;
    }
}
