/*
 * Immutable holder for a store header's colors, height, title, search key and location info.
 */
package cn.velveren.app.home.model

data class StoreTopStyleInfo(
    val bgColor: String,
    val height: Int,
    val locationStoreInfo: LocationStoreInfo,
    val searchKey: String,
    val textColor: String,
    val titleContent: String,
    val titleType: Int
)
