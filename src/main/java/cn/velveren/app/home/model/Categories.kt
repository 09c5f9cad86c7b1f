/*
 * Groups titles, a CategoryContent and a GoodsItem list; every field has a default, and only
 * categoryId is non-nullable.
 */
package cn.velveren.app.home.model

import cn.velveren.app.model.GoodsItem

data class Categories(
    var categorySubTitle: String? = "",
    var categoryContent: CategoryContent? = null,
    val categoryTitle: String? = "",
    val categoryId: String = "",
    var goodsList: List<GoodsItem>? = arrayListOf()
)
