/*
 * Declares the goods item binding's view references, plus one bound variable, a GoodsItem held in
 * mGoodsItem. The views include layout guidelines, a main image view, price, title and subtitle
 * texts, sold-out views and two tag views. The base defines no setter or getter for that variable;
 * a subclass adds them and reads the field when it rebinds. The constructor stores each view once,
 * in its parameter order, which differs from the order the fields are declared in.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.model.GoodsItem;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

public abstract class GoodsItemBaseBinding extends ViewDataBinding {

    // views
    public final AppCompatImageView addToCartButton;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineTop;
    public final ImageView newBadgeImage;
    public final ConstraintLayout rootLayout;
    public final SaveMoneyTagView saveMoneyTagView;
    // variables
    protected GoodsItem mGoodsItem;

    /**
     * The guidelines come first here, then the add-to-cart button and the image. A subclass
     * passing mapped views must keep this order: arguments bind by position, and several
     * neighbouring parameters share the TextView type, so swapping two of them would still
     * compile.
     */
    protected GoodsItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Guideline guidelineBottom
            , Guideline guidelineLeft
            , Guideline guidelineTop
            , AppCompatImageView addToCartButton
            , GoodsMainImageView productPreviewImage
            , TextView priceText
            , TextView soldOutText
            , View soldOutView
            , TagView tagView
            , TextView titleText
            , SaveMoneyTagView saveMoneyTagView
            , ImageView newBadgeImage
            , ConstraintLayout rootLayout
            , TextView subtitleText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineTop = guidelineTop;
        this.addToCartButton = addToCartButton;
        this.productPreviewImage = productPreviewImage;
        this.priceText = priceText;
        this.soldOutText = soldOutText;
        this.soldOutView = soldOutView;
        this.tagView = tagView;
        this.titleText = titleText;
        this.saveMoneyTagView = saveMoneyTagView;
        this.newBadgeImage = newBadgeImage;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }

    public final GoodsMainImageView productPreviewImage;
    public final TextView priceText;
    public final TextView soldOutText;
    public final View soldOutView;

    public final TagView tagView;
    public final TextView titleText;

    public final TextView subtitleText;

}
