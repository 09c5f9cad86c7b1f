package cn.velveren.app.discount.model

/**
 * 库存相关信息
 * @property total 总库存
 * @property stock 优惠券剩余库存
 */
data class InventoryModel(
    val stock: Long? = 0,
    val total: Long
)
