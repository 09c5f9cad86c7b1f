/*
 * Wraps a list of OrderDeliveryComanyItem entries in one data object.
 */
package cn.velveren.app.order.bean

data class OrderReturnDeliveryComanyBean (
    var deliveryComanyList: List<OrderDeliveryComanyItem>
)
