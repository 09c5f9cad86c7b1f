/*
 * Carries one content channel detail item with nullable saas and store ids.
 */
package cn.velveren.app.find.model

data class FindOneStoreEntity(
    val saasId: Int?,
    val StoreId: Int?,
    val contentChannelDetailInfo: FindContentChannelDetailInfoItem
)
