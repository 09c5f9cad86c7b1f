/*
 * Pairs a coupon template ID with how many coupons it counts.
 */
package cn.velveren.app.discount.model

data class CouponNumModel(
    val num: Int, //优惠券数量
    val templateId: String //优惠券模板ID
)
