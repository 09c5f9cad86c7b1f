/*
 * Pairs a nullable price with an integer price type and its name.
 */
package cn.velveren.app.coupon.model

data class PriceInfoModel(val price: Long?, val priceType: Int, val priceTypeName: String)
