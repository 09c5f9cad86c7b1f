/*
 * Holds a coupon code and ids, defaulting to empty and -1.
 */
package cn.velveren.app.cart.model

data class SelectedCouponModel(
    val code: String = "",
    val promotionId: Long = -1L,
    val storeId: Long = -1L
)
