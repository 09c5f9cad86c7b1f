/*
 * Pairs a Long store id with an Int store type.
 */
package cn.velveren.app.cart.model

data class CartRequestAddressItem(
    val storeId: Long,
    val storeType: Int
)
