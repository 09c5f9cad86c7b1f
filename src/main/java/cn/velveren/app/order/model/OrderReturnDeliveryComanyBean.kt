/*
 * Wraps a single list of delivery company items for returns.
 */
package cn.velveren.app.order.model

data class OrderReturnDeliveryComanyBean(
    var deliveryComanyList: List<OrderDeliveryComanyItem>
)
