/*
 * Wraps one optional DiscountCouponItem, so callers must null-check templateInfo.
 */
package cn.velveren.app.discount.model

data class DiscountCouponDetail(
    val templateInfo: DiscountCouponItem?
)
