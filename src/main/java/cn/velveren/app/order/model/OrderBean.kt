/*
 * Holds one page of orders together with its page number, page size and total count.
 */
package cn.velveren.app.order.model

data class OrderBean(
        var orders: MutableList<OrderItemBean>,
        var pageNum: Int,
        var pageSize: Int,
        var totalCount: Int) {



}
