/*
 * Groups a list of logistics items under an id and name.
 */
package cn.velveren.app.order.model

data class OrderLogisticsBean(
        var dataList: List<OrderLogisticsItemBean>,
        var id: String,
        var name: String
)
