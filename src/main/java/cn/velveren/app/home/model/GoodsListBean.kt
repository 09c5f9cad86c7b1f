/*
 * Mutable list entry whose three fields default to empty strings, never null.
 */
package cn.velveren.app.home.model

data class GoodsListBean(
    var id: String = "",
    var title: String = "",
    var image: String = ""
)
