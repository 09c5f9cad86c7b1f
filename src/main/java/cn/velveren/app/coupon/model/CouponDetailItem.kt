package cn.velveren.app.coupon.model

// 优惠券
data class CouponDetailItem(
        var couponLeftTag: Int? = 0,
        var couponGoodsContentTag: Int? = 0,
        var imgUrl: String? = "",
        var couponContent: String? = "",
        var couponUseType: Int? = 0,
        var couponPrice: String? = "",
        var couponPriceType: Int? = 0,
        var couponUseCondition: Long? = 0,
        var couponGetType: Int? = 0,
        var couponProgress: String? = "",
        var ratioTime: Long? = 0,
        // 优惠券ID
        var templateId: String,
        val ruleId: Long,
        val name: String
)
