/*
 * Holds a nullable result flag, false by default, and a visitor id.
 */
package cn.velveren.app.cart.model

data class CartAddSuccessModel(
    val result: Boolean? = false,
    val visitorId: String? = ""
)
