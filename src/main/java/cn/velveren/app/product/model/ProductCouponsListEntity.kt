package cn.velveren.app.product.model

/**
 * Defaults to an empty list, so a no-argument instance holds no coupons.
 */
data class ProductCouponsListEntity(var coupons: List<ProductCoupons> = arrayListOf())
