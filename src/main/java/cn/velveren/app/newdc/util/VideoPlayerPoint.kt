/*
 * Mutable holder of visible-range and player positions, where -1 means unset.
 */
package cn.velveren.app.newdc.util

/**
 * 用于自动播放时保存RecyclerView的播放信息
 */
data class VideoPlayerPoint(
    var firstIndex: Int = -1,
    var lastIndex: Int = -1,
    var playerIndex: Int = -1,
    var oldPlayerIndex: Int = -1
) {
    /**
     * oldPlayerIndex plays no part in validity.
     */
    fun isValid(): Boolean {
        return firstIndex != -1 && lastIndex != -1 && playerIndex != -1
    }
}
