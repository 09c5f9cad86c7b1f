/*
 * Holds one goods entry's state for an order as a plain mutable record, with no behaviour beyond
 * what Kotlin generates for data classes.
 */
package cn.velveren.app.order.model

/**
 * equals, hashCode and copy cover every constructor property, so changing any var changes the
 * hash; only goodsImage, goodsName, image, minPurchaseTag and promotionTag accept null.
 */
data class OrderAgainGoodsBean(
    var goodStatus: Int,
    var goodStatusName: String,
    var isSelect: Boolean,
    var addCartTime: Int,
    var deliveryAttr: Int,
    var deliveryTagId: Int,
    var giveawayList: MutableList<Giveaway>,
    var goodsImage: String?,
    var goodsName: String?,
    var image: String?,
    var isAvailable: Boolean,
    var isCollected: Boolean,
    var isPutOnSale: Boolean,
    var isSelected: Boolean,
    var masterBizType: Int,
    var minPurchaseTag: String?,
    var originPrice: Int,
    var price: Long,
    var promotionTag: String?,
    var purchaseLimitVO: PurchaseLimitVO,
    var quantity: Int,
    var skuId: Int,
    var spuId: Int,
    var stockQuantity: Int,
    var stockStatus: Boolean,
    var storeId: Int,
    var storeType: Int,
    var viceBizType: Int,
    var warrantyExtension: WarrantyExtension,
    var weight: Int
)
