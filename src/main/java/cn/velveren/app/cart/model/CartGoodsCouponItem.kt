/*
 * Holds a floor id, a nullable list of unreceived coupons and a description text.
 */
package cn.velveren.app.cart.model

data class CartGoodsCouponItem(
    val floorId: Long,
    val couponList: List<NotReceivedCouponsModel>?,
    val description: String
)
