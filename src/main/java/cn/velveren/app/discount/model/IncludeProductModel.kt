package cn.velveren.app.discount.model

/**
 * 可用商品信息
 * @property productIds 商品集合
 */
data class IncludeProductModel(
    val productIds: List<Long>?
)
