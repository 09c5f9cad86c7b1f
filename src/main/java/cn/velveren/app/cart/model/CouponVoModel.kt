package cn.velveren.app.cart.model

import cn.velveren.app.discount.model.PromotionModel

/**
 * 优惠券展示的Model
 */
data class CouponVoModel(
    /**
     * 商品类型
     */
    val adaptProductType: Int,
    /**
     * 优惠券类型
     */
    val couponType: Int,
    /**
     * 有效期开始时间
     */
    var expireStart: Long?,
    /**
     * 有效期结束时间
     */
    var expireEnd: Long?,
    /**
     * 优惠券名字
     */
    val name: String?="",
    val nameEnglish: String?="",
    /**
     * 优惠信息model
     */
    val promotion: PromotionModel?,
    val ruleId: Long?,
    /**
     * 优惠券来源
     */
    val sourceType: Int,
    /**
     * 优惠券状态
     */
    val status: Int,
    /**
     * 子优惠券类型
     */
    val subCouponType: Int,
    /**
     * 核销渠道描述
     */
    val writeOffChannelDescId: Int?,
    /**
     * 核销渠道
     */
    val writeOffChannelIds: List<Long>,
    /**
     * 优惠券模版ID
     */
    val templateId: String?,
    /**
     * 优惠券Code
     */
    val code:String?,
)
