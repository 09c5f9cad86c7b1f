package cn.velveren.app.cart.model

/**
 * skuId defaults to -1 and isSelected to true unless the caller sets them; trackInfo carries the report params of the page the goods were added from.
 */
data class CartAddGoodsItem @JvmOverloads constructor(
    val skuId: Long = -1,
    val spuId: Long,
    val storeId: Long,
    val increaseQuantity: Int,
    val isSelected: Boolean = true,
    val warrantyExtensionSpuIdList: ArrayList<Long>? = arrayListOf(),
    val limitTag: String? = "",//该商品是否标记为限购
    val stockNotEnoughTag: String? = "",//该商品是否标记为库存不足
    val componentPath: String? = "",
    val trackInfo: String? = null,
)
