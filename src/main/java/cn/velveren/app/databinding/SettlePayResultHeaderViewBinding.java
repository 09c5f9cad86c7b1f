/*
 * Declares the sixteen views of the payment result layout as public final fields and holds the
 * view model a subclass binds. The constructor only stores the views it receives. A subclass
 * supplies them from its view array and implements setViewModel, and getViewModel returns whatever
 * that setter last stored.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel;

public abstract class SettlePayResultHeaderViewBinding extends ViewDataBinding {

    protected SettlePayResultHeaderViewBinding(Object bindingComponent, View root, int localFieldCount
        , AsyncImageView image
        , TextView titleText
        , Button firstButton
        , TextView subtitleText
        , FrameLayout firstFrame
        , TextView secondTitle
        , LinearLayout infoContainer
        , Button secondButton
        , Button thirdButton
        , TextView orderTitle
        , TextView orderDetail
        , Button submitButton
        , TextView moneyText
        , FrameLayout payFrame
        , ImageView successIcon
        , ImageView failIcon
    ) {
        // The local field count fixes how many observable registrations the base class reserves
        // for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.firstButton = firstButton;
        this.subtitleText = subtitleText;
        this.firstFrame = firstFrame;
        this.secondTitle = secondTitle;
        this.infoContainer = infoContainer;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.orderTitle = orderTitle;
        this.orderDetail = orderDetail;
        this.submitButton = submitButton;
        this.moneyText = moneyText;
        this.payFrame = payFrame;
        this.successIcon = successIcon;
        this.failIcon = failIcon;
    }
        public final AsyncImageView image;
        public final TextView titleText;
        public final Button firstButton;
        public final TextView subtitleText;
        public final FrameLayout firstFrame;
        public final TextView secondTitle;
        public final LinearLayout infoContainer;
        public final Button secondButton;
        public final Button thirdButton;
        public final TextView orderTitle;
        public final TextView orderDetail;
        public final Button submitButton;
        public final TextView moneyText;
        public final FrameLayout payFrame;
        public final ImageView successIcon;
        public final ImageView failIcon;

        /**
         * Null until a subclass setter assigns it; nothing in this class writes it.
         */
        protected SettlePayResultViewModel mViewModel;

        public abstract void setViewModel(SettlePayResultViewModel viewModel);

    /**
     * Returns the stored field directly, so it is null before the first setViewModel call.
     */
    public SettlePayResultViewModel getViewModel() {
        return mViewModel;
    }
}
