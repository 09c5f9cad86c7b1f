/*
 * Keeps the views of one price-drop or arrival message row and the wrapped entity that row shows.
 * A subclass hands in the inflated views once, through the constructor, and implements
 * setRemindItem, the only setter declared for remindItem. getRemindItem returns whatever was last
 * stored, which is null before the first set.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.pricedrop.PriceDropAdapter.MessageWrapEntity;
import cn.velveren.app.view.GoodsMainImageView;

/**
 * Base binding of a price-drop or arrival row (item_message_deperciate): its views in the order
 * MessageRemindItemBinding hands them in, and the row's item variable.
 */
public abstract class MessageRemindBinding extends ViewDataBinding {
    /**
     * Each view field is final and is taken from the constructor argument of the same name. The
     * TextViews share a type, so arguments swapped among them compile and bind the wrong views.
     */
    public final CheckBox checkBox;
    public final ConstraintLayout depreciateContentView;
    public final TextView depreciateDelTv;
    public final TextView depreciateFlagArrive;
    public final TextView depreciateFlagCutprice;
    public final TextView depreciateFlagCutpriceValue;
    public final TextView depreciateFlagTag;
    public final TextView depreciateFlagUnarrive;
    public final GoodsMainImageView depreciateHeaderIv;
    public final TextView depreciatePriceTv;
    public final TextView titleText;
    /**
     * Changed only through the subclass's setRemindItem; null until then.
     */
    protected MessageWrapEntity remindItem;

    protected MessageRemindBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox,
            ConstraintLayout depreciateContentView, TextView depreciateDelTv, TextView depreciateFlagArrive,
            TextView depreciateFlagCutprice, TextView depreciateFlagCutpriceValue, TextView depreciateFlagTag,
            TextView depreciateFlagUnarrive, GoodsMainImageView depreciateHeaderIv, TextView depreciatePriceTv,
            TextView titleText) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its observed-field slots
        // by it.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.depreciateContentView = depreciateContentView;
        this.depreciateDelTv = depreciateDelTv;
        this.depreciateFlagArrive = depreciateFlagArrive;
        this.depreciateFlagCutprice = depreciateFlagCutprice;
        this.depreciateFlagCutpriceValue = depreciateFlagCutpriceValue;
        this.depreciateFlagTag = depreciateFlagTag;
        this.depreciateFlagUnarrive = depreciateFlagUnarrive;
        this.depreciateHeaderIv = depreciateHeaderIv;
        this.depreciatePriceTv = depreciatePriceTv;
        this.titleText = titleText;
    }

    public abstract void setRemindItem(MessageWrapEntity remindItem);

    /**
     * Returns the last stored entity without requesting a rebind, so reading it never touches the
     * views.
     */
    public MessageWrapEntity getRemindItem() {
        return remindItem;
    }
}
