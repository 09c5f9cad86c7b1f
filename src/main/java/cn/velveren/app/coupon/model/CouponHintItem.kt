package cn.velveren.app.coupon.model

// 优惠券提示
data class CouponHintItem(
        var couponHint: String
)
