/*
 * Holds an order-creation response in which every field, amounts included, is nullable.
 */
package cn.velveren.app.order.model

data class OrderCreateApplyResult(
    val refundAmount: Long?,
    val pickupFee: Long?,
    val orderNo: String?,
    val rightsNo: String?,
    val storeId: String?
)
