package cn.velveren.app.order.model

/**
 * Only autoCancelTime has a default, so every other field must be passed when this is built.
 * orderItemVOs, orderTime, transId and payeeInfoVO are non-null and need real values. Every field
 * is a var and feeds the generated equals and hashCode, so changing one while an instance sits in
 * a hashed collection changes its hash.
 */
data class OrderItemEvaluationBean(

		/**
		 * 自动取消时间
		 */
		var autoCancelTime: Long=0,

		/**
		 * 买家id
		 */
		var buyerId: String?,

		/**
		 * 取消方式
		 */
		var cancelApplyStatus: Int,

		/**
		 * 总优惠金额
		 */
		var couponAmount: Long,

		/**
		 * 创建时间
		 */
		var createTime: Long,

		/**
		 * 申报状态
		 */
		var declarationStatus: Int,

		/**
		 * 优惠金额
		 */
		var discountAmount: Long,

		/**
		 * 物流费用
		 */
		var freightFee: Long,

		/**
		 * 商品总金额
		 */
		var goodsAmount: Long,

		/**
		 * 发票描述
		 */
		var invoiceDesc: String?,

		/**
		 * 发票状态
		 */
		var invoiceStatus: Int,

		/**
		 * 发票链接
		 */
		var invoiceUrl: String?,

		/**
		 * 发票信息
		 */
		var invoiceVO: InvoiceVO?,

		/**
		 * 是否已评论
		 */
		var isComment: Boolean,

		/**
		 * 物流日志列表
		 */
		var logisticsLogVOS: List<LogisticsLogVOS>?,
		/**
		 * 配送方式
		 */
		var logisticsType: Int,
		/**
		 * 物流信息
		 */
		var logisticsVO: LogisticsVO?,

		/**
		 * 订单商品信息 OrderItemVO
		 */
		var orderItemVOs: List<OrderItemVO>,

		/**
		 * 订单编号
		 */
		var orderNo: String?,

		/**
		 * 订单状态
		 */
		var orderStatus: Int,


		var orderStatusDescribe: String?,
		var orderStatusName: String?,

		/**
		 * 订单子类型
		 */
		var orderSubType: Int?,

		/**
		 * 下单时间
		 */
		var orderTime: String,

		/**
		 * 订单类型
		 */
		var orderType: Int,
		/**
		 * 包装费
		 */
		var packageFee: Long,

		/**
		 * 收款方信息
		 */
		var payeeInfoVO: PayeeInfoVo,

		/**
		 * 支付金额
		 */
		var paymentAmount: Long,

		/**
		 * 支付信息
		 */
		var paymentVO: PaymentVO?,

		/**
		 * 备注
		 */
		var remark: String?,

		/**
		 * 售后类型
		 */
		var rightsType: Int,

		/**
		 * SAAS ID
		 */
		var saasId: Int,

		/**
		 * 店铺id
		 */
		var storeId: Int,

		/**
		 * 店铺名称
		 */
		var storeName: String?,

		/**
		 * 页面类型
		 */
		var styleType: Int,

		/**
		 * 订单总额
		 */
		var totalAmount: Int,

		/**
		 * 支付单号
		 */
		var transId: String,

		/**
		 * 买家用户id
		 */
		var uid: String?
)
