/*
 * Carries one order record with its amounts, status codes, store, rights items and logistics,
 * adding no logic beyond Kotlin's generated equals, hashCode, copy and toString.
 */
package cn.velveren.app.order.bean

/**
 * Every property is non-null with no default, so each must be given at construction; paymentAmount
 * is a Long while the other amounts are Int.
 */
data class OrderApplyReturnItemBean(
        var applyReturnStatus: Int,
        var createTime: Long,
        var discountAmount: Int,
        var goodTotalCount: Int,
        var goodsAmount: Int,
        var orderNo: String,
        var orderRightItemVO: List<OrderRightItemVO>,
        var orderStatus: Int,
        var orderStatusName: String,
        var orderSubType: Int,
        var orderType: Int,
        var paymentAmount: Long,
        var remark: String,
        var rightsType: Int,
        var saasId: Long,
        var storeId: Int,
        var storeName: String,
        var styleType: Int,
        var totalAmount: Int,
        var uid: String,
        var logisticsVO: LogisticsVO,
        var dataSource: Int
)
