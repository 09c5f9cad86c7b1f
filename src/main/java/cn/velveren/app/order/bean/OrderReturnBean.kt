/*
 * Holds one page of RightsInfo records, with page number, page size and total count.
 */
package cn.velveren.app.order.bean

data class OrderReturnBean (
    var pageNum: Int,
    var pageSize: Int,
    var rightsInfo: List<RightsInfo>,
    var totalCount: Int
)
