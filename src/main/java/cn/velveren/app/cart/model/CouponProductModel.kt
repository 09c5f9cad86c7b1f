package cn.velveren.app.cart.model

/**
 * 优惠券商品Model实体类
 */
data class CouponProductModel (
    /**
     * 品牌ID
     */
    val brandId: String,
    /**
     * 品类ID
     */
    val categoryId: String,
    val categoryIds: List<String>,
    val deliveryAttr: Int?,
    val image: String,
    val prices: CouponPriceModel,
    val quantity: Int,
    val selected: Boolean = true,
    val skuId: Long,
    val spuId: Long,
    val storeId: Long,
)
