/*
 * Abstract data-binding holder for one goods row on the settlement screen. It keeps the quantity,
 * return-tip, image, price and title views and two nested lists in public final fields. It
 * declares the goods-item setter that the subclass implements.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.settle.model.SettleGoodsItem;
import cn.velveren.app.widget.GoodsTitleView;

public abstract class AbstractSettleGoodsBinding extends androidx.databinding.ViewDataBinding {

    public final TextView goodsQuantity;
    public final RecyclerView goodsExtList;
    public final TextView goodsReturnTip;
    public final AsyncImageView goodsImage;
    public final TextView goodsPrice;
    public final GoodsTitleView goodsTitle;
    public final RecyclerView goodsWarrantyList;

  /**
   * The item whose quantity, image and seven-day-return flag SettleGoodsBindingImpl shows. A null
   * item is displayed as quantity 0 with the non-return tip.
   */
  protected SettleGoodsItem mGoodsItem;
  protected AbstractSettleGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView goodsQuantity
        , RecyclerView goodsExtList
        , TextView goodsReturnTip
        , AsyncImageView goodsImage
        , TextView goodsPrice
        , GoodsTitleView goodsTitle
        , RecyclerView goodsWarrantyList
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsQuantity = goodsQuantity;
    this.goodsExtList = goodsExtList;
    this.goodsReturnTip = goodsReturnTip;
    this.goodsImage = goodsImage;
    this.goodsPrice = goodsPrice;
    this.goodsTitle = goodsTitle;
    this.goodsWarrantyList = goodsWarrantyList;
  }
  /**
   * SettleGoodsBindingImpl implements this. It stores the item, sets dirty bit 0x1 and requests a
   * rebind. That rebind fills only quantity, return tip and image; goodsPrice, goodsTitle and both
   * lists are left untouched.
   */
  public abstract void setGoodsItem(SettleGoodsItem goodsItem);
}
