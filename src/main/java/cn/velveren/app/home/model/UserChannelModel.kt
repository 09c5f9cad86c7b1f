/*
 * Mutable channel record; both fields have defaults, so no-argument construction works.
 */
package cn.velveren.app.home.model

data class UserChannelModel(
    var channelId: String = "",
    var createTime: Long = 0,
)
