/*
 * Holds one coupon the user has not yet received, with its details and status; only receiveStatus
 * can change after creation.
 */
package cn.velveren.app.cart.model

data class NotReceivedCouponsModel(
        val couponGatherInfo: CouponGatherInfoModel?,
        val couponMeetInfoVO: CuponMeetInfoVOModel?,
        val couponVO: CouponVoModel?,
        val disabledReason: String?,
        val discountSalePrice: Long?,
        var receiveStatus: Int,
        val status: Int
)
