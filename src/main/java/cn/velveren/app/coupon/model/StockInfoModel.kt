/*
 * Groups three integer stock counts: safe stock, sold and stock quantity.
 */
package cn.velveren.app.coupon.model

data class StockInfoModel(val safeStockQuantity: Int, val soldQuantity: Int, val stockQuantity: Int)
