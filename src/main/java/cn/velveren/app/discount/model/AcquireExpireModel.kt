/*
 * Holds nullable Long times bounding coupon acquisition, plus a publish time.
 */
package cn.velveren.app.discount.model

data class AcquireExpireModel(
    val acquireExpireStart: Long?, //优惠券领取开始时间
    val acquireExpireEnd: Long?, //优惠券领取结束时间
    val publishTime: Long? //优惠券使用时间
)
