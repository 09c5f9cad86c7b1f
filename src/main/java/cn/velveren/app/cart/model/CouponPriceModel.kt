/*
 * Plain holder of one non-null Long sale value.
 */
package cn.velveren.app.cart.model

data class CouponPriceModel(
    val sale: Long
)
