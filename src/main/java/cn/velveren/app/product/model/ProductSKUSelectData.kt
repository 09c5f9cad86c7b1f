/*
 * Carries one page of goods with the next page number, page size and end flag.
 */
package cn.velveren.app.product.model

import cn.velveren.app.model.GoodsItem

data class ProductSKUSelectData(

    var nextPage: Int,

    var pageSize: Int,

    var end: Boolean,

    var spuList: List<GoodsItem>
)
