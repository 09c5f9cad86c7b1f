/*
 * An immutable product entry. Both prices are kept as strings, so any arithmetic or comparison
 * needs parsing first, and tags may be an empty list.
 */
package cn.velveren.app.home.model

data class Item(
    /**
     * 新价格
     */
    val newPrice: String,
    /**
     * 原价
     */
    val oldPrice: String,
    /**
     * 图片
     */
    val picUrl: String,
    /**
     * 商品标签
     */
    val tags: List<String>,
    /**
     * 商品名称
     */
    val title: String,
    val type: String,
    /**
     * 商品链接
     */
    val url: String
)
