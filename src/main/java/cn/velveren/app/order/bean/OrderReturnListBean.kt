/*
 * Data for one entry in an order return (rights) list: order and rights identifiers, status codes,
 * amount, store ids, the goods shown and optional logistics.
 */
package cn.velveren.app.order.bean

/**
 * Only hasLogisticsButton has a default, so every other property must be passed on construction.
 */
data class OrderReturnListBean(
    var orderNo: String,               // 订单号
    var rightsNo: String,
	var rightsStatus: Int,
    var orderStatus: Int,
    var orderStatusName: String,
    var createTime: Long,
    var paymentAmount: Long,
    var storeId: Long,
    var saasId: Long,
    var rightsReasonType: Int,
    var isOrderStatus: Boolean,
    var applyReturnStatus: Int,
    var hasLogisticsButton: Boolean = false,
    var goodsList: MutableList<OrderReturnListItemBean>,
    var orderSubType: Int,
    var logisticsVO: LogisticsVO?,
    var dataSource: Int
)
