package cn.velveren.app.order.model

/**
 * 订单取消列表
 */
data class OrderCancelBean(
    var reasons: MutableList<OrderCancelItemBean>
)
