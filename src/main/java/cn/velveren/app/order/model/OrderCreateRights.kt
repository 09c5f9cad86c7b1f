package cn.velveren.app.order.model

/**
 * Request body for creating an after-sale request; the refund amount is held as a Long.
 */
data class OrderCreateRights(
    val goodsPack: Int,//货物状态
    val orderNo: String,//订单号
    val rightsReasonDesc: String,//售后原因描述
    val refundRequestAmount: Long,//售后申请金额
    val rightsImageUrls: MutableList<String>,//图片列表
    val rightsMethod: Int,//售后方式
    val rightsReasonType: Int,//售后原因
    val rightsType: Int
)
