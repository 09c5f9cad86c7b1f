/*
 * Declares final references to the views of one goods cell in the coupon grid, plus the
 * ApplyGoodsModel that the cell shows, for a concrete subclass to fill and bind. The protected
 * constructor stores thirteen views in public fields once. The model arrives through the abstract
 * setApplyGoodsModel, which accepts null.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.coupon.model.ApplyGoodsModel;
import cn.velveren.app.view.GoodsMainImageView;

import com.tencent.srm.tagview.SaveMoneyTagView;
import com.tencent.srm.tagview.TagView;

/**
 * Holds the views of a coupon's goods cell in grid mode (count_sell_goods_grid_item) and the bound goods.
 */
public abstract class CouponProductBindingBase extends ViewDataBinding {
  public final AppCompatImageView addCartView;
  public final TextView soldOutText;
  public final View soldOutView;
  public final FrameLayout previewWrapper;
  public final TextView priceView;
  public final ImageView newProductView;
  public final TextView titleTextView;
  public final GoodsMainImageView previewImage;
  public final SaveMoneyTagView saveTagView;
  public final TagView spuTagView;
  public final Barrier flowBarrier;
  public final ConstraintLayout priceTagLayout;
  public final Flow priceTagFlow;

  /**
   * Stored by setApplyGoodsModel implementations and read by them when binding. This class offers
   * no getter for it.
   */
  protected ApplyGoodsModel mApplyGoodsModel;

  /**
   * Arguments map to fields by position. The ConstraintLayout helpers flowBarrier, priceTagLayout
   * and priceTagFlow come last. Three arguments are TextViews, so swapping any two still compiles
   * but shows sold-out, price or title text in the wrong view.
   */
  protected CouponProductBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView addCartView, TextView soldOutText, View soldOutView, FrameLayout previewWrapper,
      TextView priceView, ImageView newProductView, TextView titleTextView, GoodsMainImageView previewImage,
      SaveMoneyTagView saveTagView, TagView spuTagView, Barrier flowBarrier, ConstraintLayout priceTagLayout,
      Flow priceTagFlow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCartView = addCartView;
    this.soldOutText = soldOutText;
    this.soldOutView = soldOutView;
    this.previewWrapper = previewWrapper;
    this.priceView = priceView;
    this.newProductView = newProductView;
    this.titleTextView = titleTextView;
    this.previewImage = previewImage;
    this.saveTagView = saveTagView;
    this.spuTagView = spuTagView;
    this.flowBarrier = flowBarrier;
    this.priceTagLayout = priceTagLayout;
    this.priceTagFlow = priceTagFlow;
  }

  /**
   * Null is allowed by the annotation, so an implementation must also bind a cell with no goods.
   */
  public abstract void setApplyGoodsModel(@Nullable ApplyGoodsModel applyGoodsModel);
}
