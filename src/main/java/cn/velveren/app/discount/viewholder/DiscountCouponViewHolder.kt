/*
 * Fills one coupon row from a DiscountCouponItem. Texts come from the item and from
 * CouponTextUtil, status codes show or hide the mark label and the tag image, and the use button
 * is restyled for items whose status is 1. Every view is looked up with findViewById on each bind.
 * Because rows are recycled, most fields are set or cleared on every call so an earlier item's
 * value does not stay; the exceptions are noted below. Taps on the row open
 * DiscountCouponDetailActivity, and taps on the use button open DiscountApplyGoodsActivity.
 */
package cn.velveren.app.discount.viewholder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.discount.DiscountCouponDetailActivity
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.widget.labelview.LabelView

import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

import java.text.DecimalFormat

/**
 * 优惠券公用列表holder，修改注意优惠券列表，失效优惠券列表公用同一个内容区域，也会收到影响
 */
class DiscountCouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * context may be null; in that case the click listeners set below do nothing when tapped. The
     * language type read here is used for the tag images, and the condition text reads it again.
     */
    fun bind(discountItem: DiscountCouponItem, context: Context?) {
        val languageType = LanguageUtil.instance.getLanguageType()
        itemView.findViewById<TextView>(R.id.discountName).text = discountItem.name
        // A missing rule or adaptProductType sets the text to null, which leaves the view empty.
        itemView.findViewById<TextView>(R.id.couponName).text = discountItem.rule?.adaptProductType?.let { productType ->
            CouponTextUtil.getVoucherTypeText(discountItem.couponType, productType)
        }
        // The discount value is divided by 100 and shown with two decimals. For example, 1250
        // becomes "12.50", and formatSuffix draws its last two characters smaller.
        itemView.findViewById<TextView>(R.id.couponMoney).text = CouponTextUtil.formatSuffix(DecimalFormat("0.00").format(discountItem.promotion.discount.value / 100.00))
        // A null condition or a null value takes the elvis branch and clears the text.
        discountItem.promotion.condition?.value?.let {
            try {
                var moneyUseCondition = CodeUtil.getStringFromResource(R.string.coupon_how_much_is_string_available, DecimalFormat("0.00").format(it.div(100.0)))
                // In English only, text over 18 characters replaces "Order Over " with "Or...",
                // and text of exactly 18 characters replaces " Over " with "...". Shorter text,
                // and text in any other language, is shown as formatted.
                if(LanguageUtil.instance.getLanguageType() == Language.RegionTypeHolder.getEnglishType() && moneyUseCondition!= null) {
                    if(moneyUseCondition.length > 18) {
                        moneyUseCondition = moneyUseCondition.replace("Order Over ","Or...")
                    }else if(moneyUseCondition.length > 17) {
                        moneyUseCondition = moneyUseCondition.replace(" Over ","...")
                    }
                }
                itemView.findViewById<TextView>(R.id.goUseCondition).text = moneyUseCondition
            } catch (e: Exception) {
                // On an exception the condition view is not written, so it keeps whatever text it
                // had before this bind.
                LogUtil.e("DiscountCouponViewHolder", e)
            }
        } ?: run { itemView.findViewById<TextView>(R.id.goUseCondition).text = "" }
        itemView.findViewById<TextView>(R.id.couponUseType).text = CouponTextUtil.getUseTypeText(discountItem.channel.writeOffChannelDescId)
        // Shows the start date, the discount_string_zhi separator and the end date, each as
        // yyyy.MM.dd. A null date leaves its side empty.
        itemView.findViewById<TextView>(R.id.couponExpiredTime).text = "${discountItem.expireStart?.toDateString("yyyy.MM.dd") ?: ""}${CodeUtil.getStringFromResource(R.string.discount_string_zhi)}${discountItem.expireEnd?.toDateString("yyyy.MM.dd") ?: ""}"
        // unUseStatus 1 shows the coupon_new_get label, 2 shows the coupon_hour_expiration label,
        // and any other value hides the label.
        when (discountItem.unUseStatus) {
            1 -> {
                itemView.findViewById<LabelView>(R.id.markLabel).setTextContent(CodeUtil.getStringFromResource(R.string.coupon_new_get))
                itemView.findViewById<LabelView>(R.id.markLabel).visibility = View.VISIBLE
            }
            2 -> {
                itemView.findViewById<LabelView>(R.id.markLabel).setTextContent(CodeUtil.getStringFromResource(R.string.coupon_hour_expiration))
                itemView.findViewById<LabelView>(R.id.markLabel).visibility = View.VISIBLE
            }
            else -> {
                itemView.findViewById<LabelView>(R.id.markLabel).visibility = View.GONE
            }
        }

        // Values 1 and 9 each pick a tag image, with a separate drawable for English. Other
        // non-null values hide the tag, and so does null.
        when (discountItem.adaptUserTypeDescId) {
            null -> itemView.findViewById<AppCompatImageView>(R.id.couponTag).visibility = View.GONE
            1 -> {
                itemView.findViewById<AppCompatImageView>(R.id.couponTag).visibility = View.VISIBLE
                if (languageType == Language.RegionTypeHolder.getEnglishType()) {
                    itemView.findViewById<AppCompatImageView>(R.id.couponTag).setImageResource(R.drawable.coupon_tag_one_ic_en)
                }
                else
                    itemView.findViewById<AppCompatImageView>(R.id.couponTag).setImageResource(R.drawable.coupon_tag_one_ic)
            }
            9 -> {
                itemView.findViewById<AppCompatImageView>(R.id.couponTag).visibility = View.VISIBLE
                if (languageType == Language.RegionTypeHolder.getEnglishType()) {
                    itemView.findViewById<AppCompatImageView>(R.id.couponTag).setImageResource(R.drawable.discount_coupon_tag_en)
                }
                else
                    itemView.findViewById<AppCompatImageView>(R.id.couponTag).setImageResource(R.drawable.discount_coupon_tag)
            }
            else -> itemView.findViewById<AppCompatImageView>(R.id.couponTag).visibility = View.GONE
        }

        // The button is only changed for an item with status 1 and a start time. For any other
        // item it keeps the background, color and text it had from the layout or from a previous
        // bind.
        if ((discountItem.status == 1) && (discountItem.expireStart != null)) {
            // expireStart is compared with System.currentTimeMillis(), so it is read as epoch
            // milliseconds. A start still in the future gets the gray coupon_invalid look; a start
            // now or in the past gets the blue to-use look.
            if (discountItem.expireStart!! > System.currentTimeMillis()) {
                itemView.findViewById<Button>(R.id.goUse).setBackgroundResource(R.drawable.cart_coupon_tv_border_gary)
                itemView.findViewById<Button>(R.id.goUse).setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
                itemView.findViewById<Button>(R.id.goUse).text = CodeUtil.getStringFromResource(R.string.coupon_invalid)
            } else {
                itemView.findViewById<Button>(R.id.goUse).setBackgroundResource(R.drawable.dicount_coupon_to_use_blue)
                itemView.findViewById<Button>(R.id.goUse).setTextColor(CodeUtil.getColorFromResource(R.color.discount_coupon_blue))
                itemView.findViewById<Button>(R.id.goUse).text = CodeUtil.getStringFromResource(R.string.discount_coupon_to_use)
            }
        }

        // The listener is replaced on every bind and captures this item. It opens the detail
        // screen only when both context and templateId are non-null.
        itemView.setOnClickListener {
            if (context != null) {
                discountItem.templateId?.let { templateId ->
                    DiscountCouponDetailActivity.start(
                        context,
                        templateId,
                        discountItem.code,
                        discountItem.status,
                        discountItem.expireStart,
                        discountItem.expireEnd
                    )
                }
            }
        }
        itemView.findViewById<Button>(R.id.goUse).setOnClickListener {
            if (context != null) {
                // The couponName text is read from the view at tap time. It is therefore the
                // voucher type set earlier in bind, or empty when that was null. Nothing opens
                // when ruleId is null.
                discountItem.ruleId?.let { ruleId ->
                    DiscountApplyGoodsActivity.start(context, 2, ruleId, itemView.findViewById<TextView>(R.id.couponName).text.toString(), discountItem.name)
                }
            }
        }
    }
}
