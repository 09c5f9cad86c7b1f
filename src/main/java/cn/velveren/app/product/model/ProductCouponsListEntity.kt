/*
 * Holds a product's coupons, defaulting to an empty list rather than null.
 */
package cn.velveren.app.product.model

import cn.velveren.app.model.CouponData

data class ProductCouponsListEntity(var coupons: List<CouponData> = arrayListOf())
