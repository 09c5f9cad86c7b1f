/*
 * Wraps a nullable list of DiscountCouponItem entries, so callers must null-check it.
 */
package cn.velveren.app.discount.model

data class DiscountCouponModel(
    val couponInfoList: List<DiscountCouponItem>? //活动优惠券列表
)
