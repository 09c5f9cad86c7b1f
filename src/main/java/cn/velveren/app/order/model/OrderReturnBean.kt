/*
 * Holds one page of rights records plus paging counts and total.
 */
package cn.velveren.app.order.model

data class OrderReturnBean(
    var pageNum: Int,
    var pageSize: Int,
    var rightsInfo: List<RightsInfo>,
    var totalCount: Int
)
