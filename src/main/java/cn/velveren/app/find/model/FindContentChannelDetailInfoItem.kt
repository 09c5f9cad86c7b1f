/*
 * Pairs a content advertiser id with the content detail it refers to.
 */
package cn.velveren.app.find.model

data class FindContentChannelDetailInfoItem(
    val contentAdvertiserId: Long,
    val contentDetailData: FindEntity
)
