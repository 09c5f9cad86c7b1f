package cn.velveren.app.search.model

/**
 * No defaults, so callers must supply all six fields, none null.
 */
data class SearchGoodsInfo(
    var goodsUrl: String, // 商品正方形头像地址
    var goodsStatus: String, // 商品状态
    var goodsName: String, // 商品标题
    var goodsDes: String, // 商品简述
    var goodsSource: String, // 商品来源
    var goodsAmount: String // 商品价格（元）
)
