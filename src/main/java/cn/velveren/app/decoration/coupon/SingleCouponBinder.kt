/*
 * Styles and fills one coupon card that occupies the whole item view. bind reads only the first
 * coupon and picks a background image and three text colours from itemType. It applies them to the
 * money, describe and use-type views, then hands the item view itself to renderCouponCard as the
 * container, along with those views and the get-hint view.
 */
package cn.velveren.app.decoration.coupon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.home.model.CouponItem

class SingleCouponBinder {

  fun bind(itemView: View, couponDataList: List<CouponItem>, itemType: Int) {
    // An empty list throws IndexOutOfBoundsException here; entries after the first are ignored.
    val couponData = couponDataList[0]
    var priceColor = R.color.color_FFFFFF
    var typeNameColor = R.color.color_FFF1E5
    var moneyColor = R.color.color_222427
    var bgImage = R.drawable.dc_coupon_dark_white_big_bg
    // itemType selects the colour scheme of the coupon
    when (itemType) {
      2 -> {
        bgImage = R.drawable.coupon_fitment_orange_big_bg
        priceColor = R.color.color_FFFFFF
        typeNameColor = R.color.color_FFFFFF
        moneyColor = R.color.color_FFFFFF
      }
      3 -> {
        bgImage = R.drawable.coupon_fitment_light_white_big_bg
        priceColor = R.color.color_EA7224
        typeNameColor = R.color.color_222427
        moneyColor = R.color.color_222427
      }
      4 -> {
        bgImage = R.drawable.coupon_fitment_red_big_bg
        priceColor = R.color.color_FFF1E5
        typeNameColor = R.color.color_FFF1E5
        moneyColor = R.color.color_FFF1E5
      }
      // Type 1 and unlisted types share the default dark white background and color_222427
      // type-name and describe text, differing only in priceColor.
      1 -> {
        priceColor = R.color.color_0165B8
        typeNameColor = R.color.color_222427
        moneyColor = R.color.color_222427
      }
      else -> {
        priceColor = R.color.color_FFF1E5
        typeNameColor = R.color.color_222427
      }
    }
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_tv)
        .setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    // The describe view is coloured with moneyColor; this binder sets no colour on the get-hint
    // view.
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe)
        .setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_tv)
        .setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_item_one_bg).setImageResource(bgImage)

    // Passes itemView itself as the container, and 36f and 16 where the double and triple binders
    // pass 24f and 12.
    renderCouponCard(
        itemView,
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_item_one_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_tv),
        couponData,
        itemType,
        36f,
        16,
    )
  }
}
