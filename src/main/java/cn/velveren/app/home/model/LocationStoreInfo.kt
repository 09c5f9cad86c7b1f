/*
 * An immutable store entry holding a logo, a name and a Url object, all of them required.
 */
package cn.velveren.app.home.model

data class LocationStoreInfo(
    val storeLogo: String,
    val storeName: String,
    val url: Url
)
