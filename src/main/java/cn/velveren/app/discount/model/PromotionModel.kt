package cn.velveren.app.discount.model

/**
 * 券基本信息
 * @property condition 适用条件
 * @property discount 工具优惠金额数
 */
data class PromotionModel(
    val condition: ConditionModel?,
    val discount: DiscountModel
)
