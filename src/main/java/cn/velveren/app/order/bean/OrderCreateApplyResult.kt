package cn.velveren.app.order.bean

/**发起申请的返回bean
 * */
data class OrderCreateApplyResult(
        val refundAmount: Long?,
        val pickupFee: Long?,
        val orderNo: String?,
        val rightsNo: String?,
        val storeId: String?
)
