package cn.velveren.app.order.model

/**
 * 申请列表数据类
 *
 */

data class OrderApplyListBean (
    var orders: MutableList<OrderApplyReturnItemBean>,
    var pageNum: Int,
    var pageSize:Int,
    var totalCount:Int
)
