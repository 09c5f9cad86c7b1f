/*
 * Bundles a user id, the goods to add, a visitor id and a device type.
 */
package cn.velveren.app.cart.model

data class CartAddGoodsListInfo(
    val uid: String,
    val cartGoodsInfoList: List<CartAddGoodsItem>,
    val visitorId: String? = "",
    val deviceType: String? = "android"
)
