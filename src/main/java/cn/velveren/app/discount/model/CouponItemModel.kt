package cn.velveren.app.discount.model

/**
 * Only rule and templateId are non-null; promotion, inventory, extend and ruleId appear only for
 * coupon activities.
 */
data class CouponItemModel(
    val acquireExpire: AcquireExpireModel?, //领取使用模型
    val channel: ChannelModel?, //领取渠道
    val couponType: Int?, //券类型（等同于productType）
    val details: DetailModel?, //详情
    val receiveStatus: Int?, //领取（没领取 已领取）
    val rule: RuleModel, //规则
    val templateId: String, //优惠券模板ID
    val name: String? = "", //优惠券名称
    val promotion: PromotionModel?, //促销模型，只有优惠券活动才有
    val inventory: InventoryModel?, //库存模型，只有优惠券活动才有
    val extend: ExtendModel?, //延展，只有优惠券活动才有
    val ruleId: Long?, //活动ID，只有优惠券活动才有
    val adaptUserTypeDescId: Int? //适用用户层
)
