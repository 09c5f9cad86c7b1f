/*
 * Holds the six views of one gift card list item, plus the gift card entity being shown, for a
 * subclass to bind. The constructor stores the views passed by the subclass, and the entity field
 * is filled by that subclass's setter.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.settle.model.GiftCardEntity;

public abstract class GiftCardItemBinding extends ViewDataBinding {

    protected GiftCardItemBinding(Object bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , AsyncImageView icon
        , TextView timeText
        , TextView timeTitleText
        , TextView priceText
        , TextView priceTitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.icon = icon;
        this.timeText = timeText;
        this.timeTitleText = timeTitleText;
        this.priceText = priceText;
        this.priceTitleText = priceTitleText;
    }
        public final CheckBox checkBox;
        public final AsyncImageView icon;
        public final TextView timeText;
        public final TextView timeTitleText;
        public final TextView priceText;
        public final TextView priceTitleText;

        /**
         * Null until a subclass setter assigns it; the subclass reads it when rebinding.
         */
        protected GiftCardEntity mGiftCard;
}
