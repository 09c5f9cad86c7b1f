package cn.velveren.app.discount.model

/**
 * 不可用商品信息
 * @property productIds 不可用商品id
 */
data class ExcludeProductModel(
    val productIds: List<Long>?
)
