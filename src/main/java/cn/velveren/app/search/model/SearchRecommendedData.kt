package cn.velveren.app.search.model

import cn.velveren.app.model.GoodsItem

/**
 * 为你推荐数据层级
 */

data class SearchRecommendedData (
    var spuItemsList: ArrayList<GoodsItem>? = arrayListOf(),
    var algId: String?,
    var isNextPage: Boolean = true,
)
