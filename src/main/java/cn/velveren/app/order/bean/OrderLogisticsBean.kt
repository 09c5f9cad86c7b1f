/*
 * Groups a mutable list of logistics items under one id and name.
 */
package cn.velveren.app.order.bean

data class OrderLogisticsBean(
    var dataList: MutableList<OrderLogisticsItemBean>,
    var id: String,
    var name: String
)
