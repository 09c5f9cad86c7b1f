package cn.velveren.app.order.bean

/**
 * 支付信息返回对象
 *
 */
data class OrderPayInfoBean(

    var code: String,
    var isSuccess: Boolean,
    var msg: String,
    var payInfo: String,
    var requestId: String,
    var tradeNo: String,
    var transactionId: String


)
