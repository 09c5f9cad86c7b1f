/*
 * All properties are mutable with defaults; productNum starts at -1.
 */
package cn.velveren.app.cart.model

data class CartUseGoodsItem(
    var productImg: String = "",
    var productNum: Int = -1,
    var nowPrice: String = "",
)
