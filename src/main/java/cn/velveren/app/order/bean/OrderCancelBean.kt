package cn.velveren.app.order.bean

/**
 * 取消订单原因
 */
data class OrderCancelBean(var reasons: List<OrderCancelItemBean>)
