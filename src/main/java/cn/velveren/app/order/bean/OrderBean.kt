package cn.velveren.app.order.bean

/**
 * 订单bean
 */
data class OrderBean(var orders: List<OrderItemBean>,
                     var pageNum: Int,
                     var pageSize: Int,
                     var totalCount: Int
)
