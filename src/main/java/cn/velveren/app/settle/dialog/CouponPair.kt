/*
 * Pairs a coupon with a mutable checked flag for list selection.
 */
package cn.velveren.app.settle.dialog

import cn.velveren.app.settle.model.CouponEntity

data class CouponPair(val coupon: CouponEntity, var checked: Boolean = false)
