/*
 * Styles and fills a row of three coupon cards, left, middle and right, inside one item view. bind
 * picks one resource set from itemType, using the same branches and defaults as
 * DoubleCouponBinder. It applies that set to all three cards' money, describe, use-type and
 * get-hint texts, divider lines and background images. It then renders each card in order with
 * coupons 0, 1 and 2, so only the coupon passed to renderCouponCard differs per card.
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

class TripleCouponBinder {

  /**
   * couponDataList needs at least three items; any extra items are ignored.
   */
  fun bind(itemView: View, couponDataList: List<CouponItem>, itemType: Int) {
    val couponData0 = couponDataList[0]
    var priceColor = R.color.color_FFF1E5
    var typeNameColor = R.color.color_FFFFFF
    // Has no initial value, so the compiler requires each branch below, else included, to assign
    // it; leaving it out of a new branch stops compilation.
    val moneyColor: Int
    var describeColor = R.color.color_222427
    // Type 1 keeps all three drawable defaults, and unlisted types change only the divider. Type 3
    // keeps only the gray divider, while types 2 and 4 replace all three.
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
      // For example, itemType 4 gives the red hint background and red middle image and the plain
      // dotted divider. It sets color_FFF1E5 describe and type-name text and color_B52511 hint
      // text, and keeps the default price colour color_FFF1E5.
      4 -> {
        bgResource = R.drawable.coupon_fitment_red_bg_color
        dividerLine = R.drawable.dc_coupon_dotted_line
        gettedBg = R.drawable.dc_coupon_red_middle_bg
        describeColor = R.color.color_FFF1E5
        typeNameColor = R.color.color_FFF1E5
        moneyColor = R.color.color_B52511
      }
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

    // The get-hint text takes moneyColor and its background takes bgResource. Each colour id is
    // resolved against the item view's context at the call.
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, describeColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv).setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv).setBackgroundResource(bgResource)
    itemView.findViewById<View>(ResourceIds.ViewIds.dc_coupon_left_line).setBackgroundResource(dividerLine)

    // The middle card gets exactly the same styling as the left one.
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_middle_tv).setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_middle_tv).setTextColor(ActivityCompat.getColor(itemView.context, describeColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_middle_tv).setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_middle_tv).setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_middle_tv).setBackgroundResource(bgResource)
    itemView.findViewById<View>(ResourceIds.ViewIds.dc_coupon_middle_line).setBackgroundResource(dividerLine)

    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, priceColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, describeColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, typeNameColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv).setTextColor(ActivityCompat.getColor(itemView.context, moneyColor))
    itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv).setBackgroundResource(bgResource)
    itemView.findViewById<View>(ResourceIds.ViewIds.dc_coupon_right_line).setBackgroundResource(dividerLine)

    // gettedBg is set on all three background images.
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_left_bg).setImageResource(gettedBg)
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_middle_bg).setImageResource(gettedBg)
    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_coupon_right_bg).setImageResource(gettedBg)

    // Each card receives its container, render image, four text views, its own coupon, the shared
    // itemType and the values 24f and 12. Here the render-image ids end in _cl_img_render, unlike
    // the double row's _render ids.
    renderCouponCard(
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.dc_coupon_left_cl),
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_left_cl_img_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_left_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_left_tv),
        couponData0,
        itemType,
        24f,
        12,
    )

    // Index 1 is read only here, so a one-item list throws IndexOutOfBoundsException after the
    // left card is already styled and rendered.
    val couponData1 = couponDataList[1]
    renderCouponCard(
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.dc_coupon_middle_cl),
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_middle_cl_img_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_middle_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_middle_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_middle_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_middle_tv),
        couponData1,
        itemType,
        24f,
        12,
    )

    // Likewise, a two-item list throws here, leaving the left and middle cards rendered.
    val couponData2 = couponDataList[2]
    renderCouponCard(
        itemView.findViewById<ConstraintLayout>(ResourceIds.ViewIds.dc_coupon_right_cl),
        itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_coupon_right_cl_img_render),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_money_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_describe_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_use_type_right_tv),
        itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_coupon_get_hint_right_tv),
        couponData2,
        itemType,
        24f,
        12,
    )
  }
}
