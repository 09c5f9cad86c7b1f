/*
 * Mutable holder; shopList is List<*>, so reading its elements needs a cast.
 */
package cn.velveren.app.home.model

data class ModuleContent(
    var shopList: List<*>?,
    var goodsList: List<GoodsListBean>?,
    var fullScreenStatus: String?
)
