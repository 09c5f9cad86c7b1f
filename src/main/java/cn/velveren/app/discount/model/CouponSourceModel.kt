/*
 * Holds two non-null string channel identifiers describing where a coupon came from.
 */
package cn.velveren.app.discount.model

data class CouponSourceModel(
    val sendChannel: String, //优惠券领取渠道ID
    val sendChannelId: String //传给三期的领取渠道ID
)
