/*
 * Base type for a recommended-goods item. It exposes the tag view, title, price, product image,
 * guideline and add-to-cart image as public final fields, and keeps the bound GoodsItem in a
 * protected field. A subclass captures the views, implements setGoodsItem and turns the item into
 * text and price.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.model.GoodsItem;

import com.tencent.srm.tagview.TagView;

public abstract class ProductRecommendBinding extends ViewDataBinding {

    protected GoodsItem mGoodsItem;

    public final TagView tagView;

    public final TextView titleView;

    public final TextView priceView;

    public final AsyncImageView productImage;

    public final Guideline guideline;

    public final AppCompatImageView addToCartButton;

    protected ProductRecommendBinding(Object bindingComponent, View view, int localFieldCount,
                                      TagView tagView, TextView titleView, TextView priceView,
                                      AsyncImageView productImage, Guideline guideline
                        , AppCompatImageView addToCartButton) {
        super(bindingComponent, view, localFieldCount);
        this.tagView = tagView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.productImage = productImage;
        this.guideline = guideline;
        this.addToCartButton = addToCartButton;
    }

    /**
     * Implementations store the item and schedule a rebind, rather than writing to the views
     * directly.
     */
    public abstract void setGoodsItem(GoodsItem goodsItem);


}
