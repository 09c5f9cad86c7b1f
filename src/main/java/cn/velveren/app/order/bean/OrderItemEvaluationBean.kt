/*
 * A mutable data holder for a single order record, covering its status codes, monetary amounts,
 * timestamps, invoice, logistics, payment and payee objects and a mutable list of order items.
 */
package cn.velveren.app.order.bean

/**
 * Only autoCancelTime has a default (0), so every other property must be passed when constructing.
 * The generated equals, hashCode, toString and copy use all of these properties. orderItemVOs,
 * orderTime, payeeInfoVO and transId are non-null, while the other reference-typed fields accept
 * null.
 */
data class OrderItemEvaluationBean(
        var autoCancelTime: Long = 0,
        var buyerId: String?,
        var cancelApplyStatus: Int,
        var couponAmount: Long,
        var createTime: Long,
        var declarationStatus: Int,
        var discountAmount: Long,
        var freightFee: Long,
        var goodsAmount: Long,
        var invoiceDesc: String?,
        var invoiceStatus: Int,
        var invoiceUrl: String?,
        var invoiceVO: InvoiceVO?,
        //是否是评论订单
        var isComment: Boolean,
        var logisticsLogVOS: List<LogisticsLogVOS>?,
        var logisticsType: Int,
        var logisticsVO: LogisticsVO?,
        var orderItemVOs: MutableList<OrderItemVO>,
        var orderNo: String?,
        var orderStatus: Int,
        var orderStatusDescribe: String?,
        var orderStatusName: String?,
        var orderSubType: Int?,
        var orderTime: String,
        var orderType: Int,
        var packageFee: Long,
        var payeeInfoVO: PayeeInfoVo,
        var paymentAmount: Long,
        var paymentVO: PaymentVO?,
        var remark: String?,
        var rightsType: Int,
        var saasId: Int,
        var storeId: Int,
        var storeName: String?,
        var styleType: Int,
        var totalAmount: Int,
        var transId: String,
        var uid: String?
)
