/*
 * Holds one rights record for the order list. It keeps the order and rights numbers, their
 * statuses, the amounts and the ids, its goods as OrderReturnListItemBean entries, and an optional
 * LogisticsVO.
 */
package cn.velveren.app.order.model

/**
 * Only hasLogisticsButton and storeType have defaults, so every other field must be passed,
 * including logisticsVO even when it is null; storeType is nullable despite defaulting to 0.
 */
data class OrderReturnListBean(
        var orderNo: String,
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
        var goodsList: List<OrderReturnListItemBean>,
        var orderSubType: Int,
        var logisticsVO: LogisticsVO?,
        var dataSource: Int,
        var storeType: Int? = 0

)
