/*
 * Immutable record of seven Int fields, price among them, plus two non-null strings, none with
 * defaults.
 */
package cn.velveren.app.home.model

data class HomeCustomGoods(
    val tvLeft: Int,
    val tvTop: Int,
    val tvSize: Int,
    val tvColor: Int,
    val ivLeft: Int,
    val ivTop: Int,
    val goodsName: String,
    val goodsImage: String,
    val price: Int,
)
