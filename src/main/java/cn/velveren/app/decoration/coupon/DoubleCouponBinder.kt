/*
 * Styles and fills a row of two coupon cards inside one item view. bind takes the first two
 * entries of the coupon list and picks one set of colour and drawable resource ids from itemType.
 * It applies that same set to the left and right views, then passes each side's views and coupon
 * to renderCouponCard. The styling is set before renderCouponCard runs, so anything that call sets
 * on the same views comes last.
 */
package cn.velveren.app.decoration.coupon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.home.model.CouponItem

class DoubleCouponBinder {

  /**
   * couponDataList is indexed directly at 0 and 1, so it must hold at least two items, and any
   * items past the second are ignored. Both cards always share one colour scheme, whatever their
   * coupon data.
   */
  fun bind(itemView: View, couponDataList: List<CouponItem>, itemType: Int) {
    val couponData0 = couponDataList[0]
    // These defaults hold for any itemType whose branch leaves them untouched. For example,
    // itemType 3 keeps describeColor color_222427 and the gray dividerLine, while setting its own
    // price, type-name, hint, background and getted resources.
    var priceColor = R.color.color_FFF1E5
    var typeNameColor = R.color.color_FFFFFF
    // Has no initial value, so the compiler accepts it only because every branch below, else
    // included, assigns it; a new branch must assign it too.
    val moneyColor: Int
    var describeColor = R.color.color_222427
    var bgResource = R.drawable.coupon_fitment_ylq_get_color
    var dividerLine = R.drawable.dc_coupon_dotted_line_gray
    var gettedBg = R.drawable.dc_coupon_dark_white_middle_bg
    // itemType selects the colour scheme of the coupons
    when (itemType) {
      2 -> {
        bgResource = R.drawable.dc_coupon_white_bg_color
        dividerLine = R.drawable.dc_coupon_dotted_line
        gettedBg = R.drawable.dc_coupon_orange_middle_bg
        priceColor = R.color.color_FFFFFF
        describeColor = R.color.color_FFFFFF
        moneyColor = R.color.color_B67F43
      }
      3 -> {
        bgResource = R.drawable.coupon_fitment_light_white_bg_color
        gettedBg = R.drawable.dc_coupon_light_white_middle_bg
        priceColor = R.color.color_EA7224
        typeNameColor = R.color.color_222427
        moneyColor = R.color.color_FFFFFF
      }
      4 -> {
        bgResource = R.drawable.coupon_fitment_red_bg_color
        dividerLine = R.drawable.dc_coupon_dotted_line
        gettedBg = R.drawable.dc_coupon_red_middle_bg
        describeColor = R.color.color_FFF1E5
        typeNameColor = R.color.color_FFF1E5
        moneyColor = R.color.color_B52511
      }
      // Type 1 keeps all three drawable defaults and sets priceColor color_0165B8. Unlisted types
      // also keep the default backgrounds and priceColor color_FFF1E5, but switch to the plain
      // dotted divider.
      1 -> {
        priceColor = R.color.color_0165B8
        typeNameColor = R.color.color_222427
        moneyColor = R.color.color_FFFFFF
      }
      else -> {
        dividerLine = R.drawable.dc_coupon_dotted_line
        typeNameColor = R.color.color_222427
        moneyColor = R.color.color_FFFFFF
      }
    }
    // Each colour id is resolved against the item view's context at the call. moneyColor is
    // applied to the get-hint text, whose background takes bgResource.
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, describeColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv).setBackgroundResource(bgResource)
    itemView.findViewById<View>(ResourceIds.ViewIds.dc_coupon_left_line).setBackgroundResource(dividerLine)

    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, describeColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv).setBackgroundResource(bgResource)
    itemView.findViewById<View>(ResourceIds.ViewIds.dc_coupon_right_line).setBackgroundResource(dividerLine)

    // The same gettedBg image is set on both cards' background views.
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_left_bg).setImageResource(gettedBg)
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_right_bg).setImageResource(gettedBg)

    // The left card receives its container, render image, money, describe, use-type and get-hint
    // views, coupon 0, the shared itemType, and the values 24f and 12, where SingleCouponBinder
    // passes 36f and 16.
    renderCouponCard(
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.dc_coupon_left_cl),
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_left_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv),
        couponData0,
        itemType,
        24f,
        12,
    )

    // Index 1 is read only after the left card has been styled and rendered, so a one-item list
    // throws IndexOutOfBoundsException here with the left side already done.
    val couponData1 = couponDataList[1]
    renderCouponCard(
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.dc_coupon_right_cl),
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_right_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv),
        couponData1,
        itemType,
        24f,
        12,
    )
  }
}
