/*
 * Mutable data class holding one coupon's fields; generated equals, hashCode and copy cover every
 * constructor property.
 */
package cn.velveren.app.home.model

/**
 * Only subTitle and channel have defaults; all other arguments are required.
 */
data class CouponItem(
    var subTitle: String? = "",
    var ruleTips: String?,
    var useExpire: UseExpire?,
    var name: String,
    var receiveLimit: ReceiveLimit?,
    var remark: String,
    var receiveStatus: String,
    var status: String,
    var promotion: HomePromotion?,
    var templateId: String,
    var acquireExpire: AcquireExpire,
    var couponType: String,
    var couponId: String,
    var channel: Channel? = null
)
