/*
 * Immutable goods entry; every field is non-null and must be supplied.
 */
package cn.velveren.app.home.model

data class GoodItem(
    val newPrice: String,
    val oldPrice: String,
    val picUrl: String,
    val tags: List<String>,
    val title: String,
    val type: String,
    val url: String
)
