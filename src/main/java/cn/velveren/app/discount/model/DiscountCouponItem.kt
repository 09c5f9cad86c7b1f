/*
 * Describes one coupon: type, validity window, promotion, channel limits, rule, descriptions,
 * claim deadline, code and statuses. Of its object fields, only promotion and channel are
 * non-null.
 */
package cn.velveren.app.discount.model

data class DiscountCouponItem(
    val couponType: Int,
    var expireStart: Long?,   //有效期开始时间
    var expireEnd: Long?, //有效期结束时间
    val promotion: PromotionModel, //优惠信息
    val channel: ChannelModel,    //优惠券限制信息
    val rule: RuleModel?,
    val templateId: String?,
    val name:String? = "",   //优惠券名称
    val unUseStatus: Int = 0, //是否可以使用
    val details: DetailModel?,   //详细描述
    val objectInfo: ObjectInfoModel?,   //可领优惠描述
    val acquireExpire: AcquireExpireModel?,   //可领截止时间
    val code: String?,   //券码
    val adaptUserTypeDescId:Int?,   //限制会员文案
    val ruleId:Long?,
    var receiveStatus:Int?, //是否已领取或使用过
    val useExpire: UseExpireModel?, //有效期
    val status:Int? ,//优惠券状态
    val adaptProductTips: String?

)
