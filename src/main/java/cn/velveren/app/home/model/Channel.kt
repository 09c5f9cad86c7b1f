/*
 * Mostly untyped Any? fields, all defaulting to null; only writeOffChannelDescId and
 * writeOffChannelIds have concrete types.
 */
package cn.velveren.app.home.model

data class Channel(
    var templateId: Any? = null,
    var saasId: Any? = null,
    var channelIds: Any? = null,
    var writeOffChannelDescId: String? = null,
    var createdTime: Any? = null,
    var writeOffChannelIds: List<String>? = null
)
