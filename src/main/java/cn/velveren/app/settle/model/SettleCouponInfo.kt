/*
 * Holds settlement coupon counts and derives display tips; ableTip yields text only when
 * couponDisableTip is empty.
 */
package cn.velveren.app.settle.model

import android.text.TextUtils
import cn.velveren.app.R
import com.tencent.srmsdk.utils.CodeUtil

data class SettleCouponInfo(
    val availableCouponNum: Int,
    val couponTagList: MutableList<CouponEntity>,
    val hasAvailableCoupon: Boolean,
    val hasUnavailableCoupon: Boolean
) {

    /**
     * E.g. hasAvailableCoupon true empties the disable tip, so availableCouponNum fills the count
     * format.
     */
    fun ableTip(): String {
        if (TextUtils.isEmpty(couponDisableTip())) {
            val format = String.format(
                CodeUtil.getStringFromResource(R.string.settle_coupon_only_count_tip), availableCouponNum
            )
            return format
        }
        return ""
    }

    /**
     * Empty whenever a coupon is available; otherwise hasUnavailableCoupon picks which message.
     */
    fun couponDisableTip(): String {
        if (!hasAvailableCoupon && !hasUnavailableCoupon) {
            return CodeUtil.getStringFromResource(R.string.settle_coupon_only_disable_tip)
        }
        if (!hasAvailableCoupon && hasUnavailableCoupon) {
            return CodeUtil.getStringFromResource(R.string.settle_coupon_only_unavailable_tip)
        }
        return ""
    }
}
