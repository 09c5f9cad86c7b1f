/*
 * Holds one page of GoodsItem results with its page number, page size, total count and next-page
 * flag.
 */
package cn.velveren.app.category.model

import cn.velveren.app.model.GoodsItem

data class CategorySeriesData(val hasNextPage: Boolean?, var pageNum: Int, var pageSize: Int,
                              var totalCount: Int, var dataList: List<GoodsItem>?)
