package cn.velveren.app.discount

/**
 *    Desc : 优惠券状态
 */
enum class CouponStatus(val code: Int) {
    /**
     * code is both the page index in MyDiscountCouponActivity and the status passed to the coupon
     * adapters.
     */
    ItemUseDiscount(0),
    ItemUnUseDiscount(1),//我的可用优惠券
    OverDueDisCount(2)//过期优惠券
}
