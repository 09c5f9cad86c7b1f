package cn.velveren.app.search.model

/**
 * 搜索商品筛选条目
 */
data class SearchGoodsScreeningItem(
    /** 名称 */
    var name: String,
    /** 子筛选列表 */
    var menuList: ArrayList<SearchSubGoodsScreeningItem>,
    /** 类型 */
    var type: Int
)
