/*
 * Holds the safe stock, sold and in-stock quantities, each defaulting to zero.
 */
package cn.velveren.app.search.model

data class StockInfo(
    var safeStockQuantity: Int = 0,
    var soldQuantity: Int = 0,
    var stockQuantity: Int = 0
)
