package cn.velveren.app.order.model

/**
 * 订单取消Item
 */
data class OrderCancelItemBean(
    var id: String,
    var reason: String,
    var isSelect: Boolean = false
)
