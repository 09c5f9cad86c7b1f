package cn.velveren.app.order.bean

/**
 * After-sale request data. Every field is non-null, so each must be set when the request is built.
 */
data class OrderCreateRights(
    val goodsPack: Int,// 货品状态
    val orderNo: String,// 订单编号
    val rightsReasonDesc: String,// 售后原因
    val refundRequestAmount: Long,// 售后金额
    val rightsImageUrls: List<String>,// 售后图片url集合
    val rightsMethod: Int,// 售后方式
    val rightsReasonType: Int,// 售后原因类型
    val rightsType: Int// 售后类型
)
