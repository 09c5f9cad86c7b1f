/*
 * One page of OrderApplyReturnItemBean entries plus pageNum, pageSize and totalCount.
 */
package cn.velveren.app.order.bean

data class OrderApplyListBean(
    var orders: List<OrderApplyReturnItemBean>,
    var pageNum: Int,
    var pageSize: Int,
    var totalCount: Int
)
