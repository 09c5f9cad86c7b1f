/*
 * Fills one row of used or expired coupons from a DiscountCouponItem. The status stamp is chosen
 * by the status argument rather than by the item. The texts are built like
 * DiscountCouponViewHolder's, but through this class's own private copies of the suffix styling,
 * voucher-type and use-type lookups instead of CouponTextUtil. No click listeners are set here.
 */
package cn.velveren.app.discount.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil

import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

import java.text.DecimalFormat

class ExpiredCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    /**
     * status 1 shows the discount_coupon_over_ues stamp and 2 shows the discount_coupon_over_due
     * stamp. Any other value leaves the stamp image from the layout or from a previous bind.
     */
    fun bindWithStatus(discountCouponItem: DiscountCouponItem, status: Int) {
        when(status){
            1 -> itemView.findViewById<AppCompatImageView>(R.id.couponStatusStamp).setImageResource(
                R.drawable.discount_coupon_over_ues
            )
            2 -> itemView.findViewById<AppCompatImageView>(R.id.couponStatusStamp).setImageResource(
                R.drawable.discount_coupon_over_due
            )
        }
        itemView.findViewById<TextView>(R.id.discountName).text = discountCouponItem.name
        // A missing rule or adaptProductType sets null, which leaves the text empty.
        itemView.findViewById<TextView>(R.id.couponName).text =
            discountCouponItem.rule?.adaptProductType?.let { productType ->
                getVoucherTypeText(discountCouponItem.couponType, productType)
            }
        // The value is divided by 100 and shown with two decimals. For example, 1250 gives
        // "12.50", and "50" is drawn smaller.
        itemView.findViewById<TextView>(R.id.couponMoney).text = formatSuffix(DecimalFormat("0.00").format(
                    discountCouponItem.promotion.discount.value / 100.00
                ))
        // With no condition value, goUseCondition is cleared.
        discountCouponItem.promotion.condition?.value?.let { amount ->
            var amountNunber = CodeUtil.getStringFromResource(R.string.coupon_how_much_is_string_available, DecimalFormat("0.00").format(amount.div(100.0)))
            // In English only, text over 18 characters replaces "Order Over " with "Or...", and
            // text of exactly 18 characters replaces " Over " with "...". Unlike the active-coupon
            // holder there is no try here, so an exception from formatting or from the resource
            // lookup reaches the caller of bindWithStatus.
            if(LanguageUtil.instance.getLanguageType() == Language.RegionTypeHolder.getEnglishType() && amountNunber!= null) {
                if(amountNunber.length > 18) {
                    amountNunber = amountNunber.replace("Order Over ","Or...")
                }else if(amountNunber.length > 17) {
                    amountNunber = amountNunber.replace(" Over ","...")
                }
            }
            itemView.findViewById<TextView>(R.id.goUseCondition).text = amountNunber

        } ?: run { itemView.findViewById<TextView>(R.id.goUseCondition).text = "" }
        itemView.findViewById<TextView>(R.id.couponUseType).text =
            getUseTypeText(discountCouponItem.channel.writeOffChannelDescId)
        // Shows the start date, the discount_string_zhi separator and the end date, each as
        // yyyy.MM.dd. A null date leaves its side empty.
        itemView.findViewById<TextView>(R.id.couponExpiredTime).text = "${discountCouponItem.expireStart?.toDateString("yyyy.MM.dd") ?: ""}${CodeUtil.getStringFromResource(
            R.string.discount_string_zhi)}${discountCouponItem.expireEnd?.toDateString("yyyy.MM.dd") ?: ""}"
    }

    /**
     * Renders the last two characters of the text at 15dp.
     */
    private fun formatSuffix(text: String): SpannableString {
        val spannableString = SpannableString(text)
        // For text shorter than two characters the start index is negative, so setSpan throws. The
        // exception is only logged, and the string is returned unstyled.
        try {
            spannableString.setSpan(
                AbsoluteSizeSpan(15, true), spannableString.length - 2, spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }
        return spannableString
    }


    private fun getVoucherTypeText(couponType: Int, productType: Int): String {
        // The all_vouchers default stays for every couponType other than 1 and 3, and for
        // couponType 1 with a productType other than 2, 4 or 5. Here productType 4 gives category
        // stamps and 5 gives category.
        var typeMsg = CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
        when (couponType) {
            1 -> {
                when (productType) {
                    2 -> {
                        typeMsg = CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                    }
                    4 -> {
                        typeMsg = CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                    }
                    5 -> {
                        typeMsg = CodeUtil.getStringFromResource(R.string.coupon_category)
                    }
                }
            }
            3 -> {
                typeMsg = CodeUtil.getStringFromResource(R.string.coupon_freight)
            }
        }
        return typeMsg
    }

    private fun getUseTypeText(writeOffChannelDescId: Int): String {
        // The coupon_use_type_one default stays for ids outside 1 to 7.
        var useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
        when (writeOffChannelDescId) {
            1 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            }
            2 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            }
            3 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            }
            4 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            }
            5 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            }
            6 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            }
            7 -> {
                useTypeText = CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            }
        }
        return useTypeText
    }


}
