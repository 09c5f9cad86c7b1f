/*
 * Carries a list of content channel detail items with non-null saas and store ids.
 */
package cn.velveren.app.find.model

data class FindStoreEntity(
    val saasId: Int,
    val StoreId: Int,
    val contentChannelDetailInfoList: List<FindContentChannelDetailInfoItem>
)
