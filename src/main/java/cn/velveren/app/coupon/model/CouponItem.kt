package cn.velveren.app.coupon.model

// 优惠券
data class CouponItem(
        var couponType: String,
        // 该类型的 优惠券
        var couponSecurities: List<CouponDetailItem>? = null
)
