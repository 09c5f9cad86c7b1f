/*
 * Mutable holder of two strings that default to empty and a flag that defaults to false.
 */
package cn.velveren.app.home.model

data class AdvertisingModel(
    var imageUrl: String = "",
    var pageUrl: String = "",
    var isPromotion: Boolean = false
)
