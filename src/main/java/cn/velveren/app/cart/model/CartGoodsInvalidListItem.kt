/*
 * Plain data for one invalid cart entry: quantity, skuId, spuId, storeId.
 */
package cn.velveren.app.cart.model

data class CartGoodsInvalidListItem(
    /** 商品件数 */
    val quantity: Int,
    val skuId: Long,
    val spuId: Long,
    /** 门店id */
    val storeId: Long,
)
