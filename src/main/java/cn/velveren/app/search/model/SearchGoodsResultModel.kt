package cn.velveren.app.search.model

import cn.velveren.app.model.GoodsItem

/**
 * 搜索结果
 */
data class SearchGoodsResultModel(
    val hasNextPage: Boolean?,
    var dataList: ArrayList<GoodsItem>? = arrayListOf(),
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var totalCount: Int = 0,
) {

}
