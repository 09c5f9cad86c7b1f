/*
 * Holds one order's data as a plain Kotlin data class with no logic of its own: status codes,
 * buyer, cancel, invoice, logistics, payment and store fields, plus nested value objects such as
 * the item list and pre-sale details.
 */
package cn.velveren.app.order.model

import cn.velveren.app.cart.model.BannerInfo

/**
 * Equality, hashCode, toString and copy cover every constructor property, and all are var except
 * bannerInfo and payeeInfoVO, so changing a field changes hashCode. Seven parameters have defaults
 * and may be omitted: zero for both times, activityStatus, idType and storeType, an empty
 * activityCode, and 1 for orderListButton. Every other argument must be passed, and orderItemVOs
 * and preSellVO cannot be null.
 */
data class OrderItemBean(
    var languageType: Int,
    var declarationStatus: Int,
    var canUpdateBuyerInfo: Boolean,
    var buyerName: String?,
    var buyerId: String?,
    var autoCancelTime: Long = 0,
    var autoActivateTime: Long = 0,
    var isComment: Boolean,
    var hasAgainComment: Boolean,
    var canApplyRights: Boolean,
    var canApplyCancel: Boolean,
    var cancelReason: String?,
    var cancelReasonType: Int,
    var cancelType: Int,
    var channelIdentity: String?,
    var channelSource: String?,
    var channelType: Int,
    var cancelApplyStatus:Int,
    var couponAmount: Long,
    var createTime: Long,
    var discountAmount: Long,
    var freightFee: Long,
    var goodsAmount: Long,
    var invoiceDesc: String?,
    var invoiceStatus:Int,
    var invoiceApplyTimeout:Boolean,
    var canApplyInvoice:Boolean,
    var invoiceUrl:String?,
    var invoiceVO: InvoiceVO?,
    var logisticsLogVO: LogisticsLogVO?,
    var logisticsLogVOS: List<LogisticsLogVOS>?,
    var logisticsVO: LogisticsVO?,
    var orderItemVOs: List<OrderItemVO>,
    var orderNo: String?,
    var orderSatusRemark: String?,
    var deliveryDesc: String?, // 配送方式描述文案
    var deliveryCouponFeeStr: String?, // 优惠券文案
    val bannerInfo: BannerInfo?,
    var orderStatus: Int, //订单状态
    var activityStatus: Int = 0, //定金预售活动状态
    var activityCode: String = "", // 活动code
    var idType: Int = 0,
    var orderStatusDescribe: String?,
    var orderStatusName: String?,
    var dataSource: Int,
    var preSellVO: PreSellVO,
    var orderSubType: Int?,
    var orderType: Int,
    var packageFee: Long,
    var paymentAmount: Long,
    var paymentVO: PaymentVO?,
    val payeeInfoVO: PayeeInfoVo?,
    var remark: String?,
    var rightsType: Int,
    var saasId: Int,
    var storeId: Int,
    var styleType: Int,
    var storeName: String?,
    var storeLongitude: String?,
    var storeLatitude: String?,
    var speedUpKnightPoll: Int?,
    var totalAmount: Int,
    var uid: String?,
    var storeType: Int? = 0,//门店类型
    var ticketReserveUrl: String?,
    //【门店订单】订单列表按钮
    var orderListButton: Int = 1
)
