/*
 * Holds one coupon and turns its codes into display text by looking up string resources through
 * CodeUtil. couponTxt puts the amount into a formatted resource and adds the type label.
 * couponTypeTxt and sceneTypeTxt each map a code to a label, and unknown codes fall back to the
 * first label. isExpire and isValid only compare the useStatus text.
 */
package cn.velveren.app.settle.model

import android.text.TextUtils

import cn.velveren.app.R

import com.tencent.srmsdk.utils.CodeUtil

data class CouponEntity(
    val couponId: String,
    val title: String,
    val couponType: String,
    val couponSaleType: Int,
    val amountOfMoney: String,
    val useConditionMoney: String,
    val stockNum: Int,
    val surplusNum: Int,
    val beginTime: String,
    val endTime: String,
    val useScene: Int,
    val unavailabe: String?,
    val exclusiveType: Int,
    val useStatus: String,
    val couponStatus: Int,
    val promotionId: Long
) {
    fun couponTxt(): String {
        // The resource string serves as the format pattern, and amountOfMoney is its only
        // argument.
        val couponText: String = String.format(CodeUtil.getStringFromResource(R.string.yuan_2), amountOfMoney)
        // The type label is appended with no separator, so type "5" yields the formatted amount
        // directly followed by the freight label.
        return couponText + parseCouponType(couponType)
    }

    fun isExpire(): Boolean {
        // A coupon counts as expired only when useStatus is exactly "2".
        return TextUtils.equals(useStatus, "2")
    }

    fun isValid(): Boolean {
        // This is true for every status except "-1", so an expired coupon with status "2" still
        // passes.
        return TextUtils.equals(useStatus, "-1").not()
    }

    private fun parseCouponType(type: String): String {
        // Code "3" and any unlisted string get the same label as "1".
        return when (type) {
            "1" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_all)
            "2" -> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
            "4" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_product)
            "5" -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_freight)
            "6" -> CodeUtil.getStringFromResource(R.string.coupon_category)
            else -> CodeUtil.getStringFromResource(R.string.settle_coupon_type_all)
        }
    }

    public fun couponTypeTxt(): String {
        return parseCouponType(couponType)
    }

    public fun sceneTypeTxt(): String {
        return parseScene(useScene)
    }

    private fun parseScene(i: Int): String {
        // Values outside 1 to 7, including 0 and negatives, get the label for scene 1.
        return when (i) {
            1 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            2 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
            3 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
            4 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
            5 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
            6 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
            7 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
            else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
        }
    }
}
