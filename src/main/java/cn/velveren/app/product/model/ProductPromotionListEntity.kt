/*
 * Wraps a mutable list of promotions, empty unless one is supplied.
 */
package cn.velveren.app.product.model

data class ProductPromotionListEntity (
        var promotions: MutableList<ProductPromotion> = ArrayList(),
)
