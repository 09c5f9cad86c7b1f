/*
 * Holds public references to the thirteen views of a recommended-goods layout and the protected
 * goods model that the concrete binding reads. Fields are assigned in constructor order, which the
 * subclass follows when casting slots of its bindings array. For example, titleText comes from
 * slot 1 and priceText from slot 2, the two views whose content is bound.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

public abstract class CartRecommendGoodsBindingBase extends ViewDataBinding {
    public final AppCompatImageView addIcon;
    public final GoodsMainImageView recommendImage;
    public final ImageView newImage;
    /**
     * Receives slot 0, the layout's root.
     */
    public final ConstraintLayout rootLayout;
    public final SaveMoneyTagView saveMoneyTag;
    public final TagView goodsTag;
    public final TextView priceText;
    public final TextView titleText;
    public final FrameLayout addToCartLayout;
    public final FrameLayout previewWrapper;
    public final Barrier flowBarrier;
    public final ConstraintLayout priceTagWrapper;
    public final Flow priceTagFlow;
    /**
     * Written only by the subclass's setGoodsInfo. While it is null, the bound views receive null
     * and zero values.
     */
    protected CartRecommendGoodsInfoModel goodsInfo;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields the subclass watches; the
     * shown subclass passes 0.
     */
    protected CartRecommendGoodsBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView addIcon, GoodsMainImageView recommendImage, ImageView newImage,
            ConstraintLayout rootLayout, SaveMoneyTagView saveMoneyTag, TagView goodsTag, TextView priceText,
            TextView titleText, FrameLayout addToCartLayout, FrameLayout previewWrapper, Barrier flowBarrier,
            ConstraintLayout priceTagWrapper, Flow priceTagFlow) {
        super(bindingComponent, root, localFieldCount);
        this.addIcon = addIcon;
        this.recommendImage = recommendImage;
        this.newImage = newImage;
        this.rootLayout = rootLayout;
        this.saveMoneyTag = saveMoneyTag;
        this.goodsTag = goodsTag;
        this.priceText = priceText;
        this.titleText = titleText;
        this.addToCartLayout = addToCartLayout;
        this.previewWrapper = previewWrapper;
        this.flowBarrier = flowBarrier;
        this.priceTagWrapper = priceTagWrapper;
        this.priceTagFlow = priceTagFlow;
    }
    /**
     * The subclass implements this to store the model, set a dirty bit, notify id 19 and request a
     * rebind.
     */
    public abstract void setGoodsInfo(CartRecommendGoodsInfoModel goodsInfo);
}
