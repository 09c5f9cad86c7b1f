/*
 * Groups acquire channel IDs with a write-off description ID and template ID.
 */
package cn.velveren.app.discount.model

data class ChannelModel(
    val channelIds: List<Long>, //	领取渠道ID
    val writeOffChannelDescId: Int, //核销渠道描述ID
    val templateId: String //领取渠道文案模板ID
)
