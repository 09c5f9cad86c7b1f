/*
 * Carries a purchase limit quantity, type code and title; every field has a default, so no
 * arguments are needed.
 */
package cn.velveren.app.search.model

data class SpuPurchaseLimitDTO(
    var purchaseLimitQuantity: Int = 0,
    var purchaseLimitType: Int = 0,
    var title: String = ""
)
