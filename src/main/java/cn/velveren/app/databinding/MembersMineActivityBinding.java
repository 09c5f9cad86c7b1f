/*
 * Declares the member status page's abstract binding: twenty-three public view fields, each
 * assigned once from the constructor, and a protected MembersViewModel named info. The constructor
 * forwards the framework arguments to ViewDataBinding and copies every view parameter into the
 * field of the same name, in declaration order. Subclasses supply setInfo, and getInfo returns
 * whatever was last stored in info.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;

/**
 * Base binding of the member status page (activity_members_mine_reconstruct): its views, in the
 * order MembersStatusBindingImpl hands them on, and the info variable.
 */
public abstract class MembersMineActivityBinding extends ViewDataBinding {
    public final cn.velveren.app.widget.cycleview.CycleImageViewPager activityBanner;
    public final android.widget.ImageView activityImage;
    public final android.widget.Space spaceView;
    public final android.widget.FrameLayout bottomButtonLayout;
    public final android.widget.LinearLayout normalWrapper;
    /**
     * titleBar is typed as a FrameLayout, not the TitleBar widget used by the other screens, so
     * TitleBar methods cannot be called on it without a cast.
     */
    public final android.widget.FrameLayout titleBar;
    public final android.widget.ImageView typeHeadImage;
    public final android.widget.TextView associationText;
    public final android.widget.ImageView backImage;
    public final android.widget.TextView cardHintText;
    public final android.widget.TextView cardNumberText;
    public final android.widget.TextView closeToEndTimeText;
    public final android.widget.TextView codeHintTitleText;
    public final android.widget.TextView datedToRenewButton;
    public final cn.velveren.app.base.image.AsyncImageView headImage;
    public final android.widget.FrameLayout headWrapperLayout;
    public final cn.velveren.app.members.widget.MemberBarQRCodeView qrCodeView;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView couponsButton;
    public final android.widget.TextView nameText;
    public final android.widget.TextView renewButton;
    /**
     * statusView is typed only as View, so callers needing a subtype must cast it.
     */
    public final android.view.View statusView;
    /**
     * Uses the same MembersViewModel type as the card form binding's memberInfo.
     */
    protected MembersViewModel info;

    /**
     * Views arrive by position, so a subclass must pass them in this order. Many share a type,
     * such as the TextView parameters, or bottomButtonLayout, titleBar and headWrapperLayout as
     * FrameLayout. Swapping any two still compiles but binds each field to the other view.
     */
    protected MembersMineActivityBinding(Object bindingComponent, View root, int localFieldCount
        , cn.velveren.app.widget.cycleview.CycleImageViewPager activityBanner
        , android.widget.ImageView activityImage
        , android.widget.Space spaceView
        , android.widget.FrameLayout bottomButtonLayout
        , android.widget.LinearLayout normalWrapper
        , android.widget.FrameLayout titleBar
        , android.widget.ImageView typeHeadImage
        , android.widget.TextView associationText
        , android.widget.ImageView backImage
        , android.widget.TextView cardHintText
        , android.widget.TextView cardNumberText
        , android.widget.TextView closeToEndTimeText
        , android.widget.TextView codeHintTitleText
        , android.widget.TextView datedToRenewButton
        , cn.velveren.app.base.image.AsyncImageView headImage
        , android.widget.FrameLayout headWrapperLayout
        , cn.velveren.app.members.widget.MemberBarQRCodeView qrCodeView
        , cn.velveren.app.view.LoadingView loadingView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView couponsButton
        , android.widget.TextView nameText
        , android.widget.TextView renewButton
        , android.view.View statusView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.activityBanner = activityBanner;
        this.activityImage = activityImage;
        this.spaceView = spaceView;
        this.bottomButtonLayout = bottomButtonLayout;
        this.normalWrapper = normalWrapper;
        this.titleBar = titleBar;
        this.typeHeadImage = typeHeadImage;
        this.associationText = associationText;
        this.backImage = backImage;
        this.cardHintText = cardHintText;
        this.cardNumberText = cardNumberText;
        this.closeToEndTimeText = closeToEndTimeText;
        this.codeHintTitleText = codeHintTitleText;
        this.datedToRenewButton = datedToRenewButton;
        this.headImage = headImage;
        this.headWrapperLayout = headWrapperLayout;
        this.qrCodeView = qrCodeView;
        this.loadingView = loadingView;
        this.rootLayout = rootLayout;
        this.couponsButton = couponsButton;
        this.nameText = nameText;
        this.renewButton = renewButton;
        this.statusView = statusView;
    }

    /**
     * This is the only method declared here for setting info. Whether a change triggers a rebind
     * is left to the implementation.
     */
    public abstract void setInfo(MembersViewModel info);

    /**
     * Returns the stored model, or null if nothing has assigned info yet.
     */
    public MembersViewModel getInfo() {
        return info;
    }
}
