package cn.velveren.app.search.model

/**
 * 搜索商品-子筛选
 */
data class SearchSubGoodsScreeningItem(
    /** 名称 */
    val name: String,
    /** 是否选中 */
    var isSelected: Boolean
)
