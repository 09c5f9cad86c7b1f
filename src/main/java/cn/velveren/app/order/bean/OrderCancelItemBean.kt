package cn.velveren.app.order.bean

/**
 * 取消订单原因详情
 */
data class OrderCancelItemBean(var id: String,
                               var reason: String,
                               var isSelect: Boolean = false)
