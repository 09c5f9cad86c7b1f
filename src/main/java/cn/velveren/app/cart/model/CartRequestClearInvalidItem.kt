/*
 * Holds a user id, goods list, and visitor and device defaults.
 */
package cn.velveren.app.cart.model

data class CartRequestClearInvalidItem(
    val uid: String,
    val cartGoodsList: List<CartGoodsInvalidListItem>,
    val visitorId: String? = "",
    val deviceType: String? = "android"
)
