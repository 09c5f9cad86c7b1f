/*
 * Declares final references to the views of one goods row, plus the ApplyGoodsModel that the row
 * shows. The binding logic is left to a concrete subclass. That subclass passes twelve views to
 * the protected constructor, which stores each in a public field once, and the goods model arrives
 * through setApplyGoodsModel, which may be given null.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.coupon.model.ApplyGoodsModel;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

/**
 * Holds the views of a coupon's goods row in list mode (count_sell_goods_list_item) and the bound goods.
 */
public abstract class ApplyGoodsItemBindingBase extends ViewDataBinding {
  public final AppCompatImageView addCartView;
  public final ConstraintLayout detailsLayout;
  public final TextView soldOutText;
  public final View soldOutView;
  public final FrameLayout previewWrapper;
  public final TextView priceView;
  public final TextView subTitleView;
  public final ImageView newProductView;
  public final TagView spuTagView;
  public final TextView titleView;
  public final GoodsMainImageView previewImage;
  public final SaveMoneyTagView saveTagView;

  /**
   * Holds the model stored by setApplyGoodsModel implementations and is null until the first call.
   * This class has no getter for it.
   */
  protected ApplyGoodsModel applyGoodsModel;

  /**
   * Arguments map to fields by position. Four of them are TextViews, so swapping two still
   * compiles but puts price, title, subtitle or sold-out text in the wrong view.
   */
  protected ApplyGoodsItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addCartView, ConstraintLayout detailsLayout, TextView soldOutText, View soldOutView,
      FrameLayout previewWrapper, TextView priceView, TextView subTitleView, ImageView newProductView,
      TagView spuTagView, TextView titleView, GoodsMainImageView previewImage, SaveMoneyTagView saveTagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCartView = addCartView;
    this.detailsLayout = detailsLayout;
    this.soldOutText = soldOutText;
    this.soldOutView = soldOutView;
    this.previewWrapper = previewWrapper;
    this.priceView = priceView;
    this.subTitleView = subTitleView;
    this.newProductView = newProductView;
    this.spuTagView = spuTagView;
    this.titleView = titleView;
    this.previewImage = previewImage;
    this.saveTagView = saveTagView;
  }

  public abstract void setApplyGoodsModel(@Nullable ApplyGoodsModel applyGoodsModel);
}
