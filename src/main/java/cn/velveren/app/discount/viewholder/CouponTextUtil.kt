/*
 * Turns numeric coupon codes into display labels from string resources through CodeUtil, and
 * shrinks the last two characters of an amount string. Each public function only forwards to a
 * private helper. The object holds no state, so calls can come in any order.
 * DiscountCouponViewHolder gets its voucher-type labels, use-type labels and amount styling from
 * here.
 */
package cn.velveren.app.discount.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import cn.velveren.app.R

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

object CouponTextUtil {

    fun formatSuffix(text: String): SpannableString {
        return buildSmallSuffix(text)
    }

    fun getVoucherTypeText(couponType: Int, productType: Int): String {
        return lookupVoucherTypeText(couponType, productType)
    }

    fun getUseTypeText(writeOffChannelDescId: Int): String {
        return lookupUseTypeText(writeOffChannelDescId)
    }

    /**
     * Renders the last two characters of the text at 15dp.
     */
    private fun buildSmallSuffix(text: String): SpannableString {
        return SpannableString(text).apply {
            try {
                // For "12.50" the span covers "50". Text shorter than two characters gives a
                // negative start index, so setSpan throws, the exception is only logged, and the
                // string comes back with no span.
                setSpan(
                    AbsoluteSizeSpan(15, true),
                    length - 2, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
                LogUtil.e(e.toString())
            }
        }
    }

    private fun lookupVoucherTypeText(couponType: Int, productType: Int): String {
        // couponType 1 branches on productType: 2 is merchandise, 4 is category, 5 is category
        // stamps, and anything else is all vouchers. couponType 3 is freight, and every other
        // couponType is all vouchers.
        return when (couponType) {
            1 -> when (productType) {
                2 -> CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                4 -> CodeUtil.getStringFromResource(R.string.coupon_category)
                5 -> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
            }
            3 -> CodeUtil.getStringFromResource(R.string.coupon_freight)
            else -> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
        }
    }

    private fun lookupUseTypeText(writeOffChannelDescId: Int): String {
        // Ids outside 1 to 7, such as 0, fall back to the same text as id 1.
        return when (writeOffChannelDescId) {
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
