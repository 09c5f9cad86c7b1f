/*
 * Declares public references to a goods item layout's image, badge, four text views, root
 * container and divider, all assigned in constructor order. Alongside them sit two protected
 * variables, a title string and a GoodsItem. A concrete subclass supplies the views and implements
 * setGoodsItem.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.model.GoodsItem;

public abstract class GoodsItemBindingBase extends ViewDataBinding {
    public final AsyncImageView goodsImage;
    public final AppCompatImageView badgeIcon;
    public final TextView priceText;
    public final TextView originalPriceText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout rootLayout;
    public final View divider;
    protected String goodsTitle;
    /**
     * Null until the subclass's setGoodsItem stores a value.
     */
    protected GoodsItem goodsItem;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
     */
    protected GoodsItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            AsyncImageView goodsImage, AppCompatImageView badgeIcon, TextView priceText, TextView originalPriceText,
            TextView titleText, TextView subtitleText, ConstraintLayout rootLayout, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.goodsImage = goodsImage;
        this.badgeIcon = badgeIcon;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.divider = divider;
    }
    /**
     * Implemented by the concrete binding to accept the GoodsItem shown by these views.
     */
    public abstract void setGoodsItem(GoodsItem goodsItem);
}
