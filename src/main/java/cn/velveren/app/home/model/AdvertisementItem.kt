/*
 * Read-only record of an item's id, image URL, type and name, where only url may be null.
 */
package cn.velveren.app.home.model

data class AdvertisementItem(
    val id: String,
    val imageUrl: String,
    val itemType: String,
    val name: String,
    val url: String?
)
