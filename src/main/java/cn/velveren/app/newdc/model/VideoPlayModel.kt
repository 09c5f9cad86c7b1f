/*
 * Holds the settings of one video player block, and pickVideoGifImageUrlCategorySearch chooses its
 * preview image.
 */
package cn.velveren.app.newdc.model

import cn.velveren.app.home.model.BackgroundColor

/**
 * 视频播放器数据模型
 */

data class VideoPlayModel(
    val padding: String?,
    val scale: String?,
    val videoSrc: String?,
    val coverSrc: String?,

    val beltSrc: String? = "",

    val isSoldOut: Boolean = false,
    val backgroundColor: BackgroundColor? = null,
    val borderColor: BackgroundColor? = null,
    val borderSwitch: Boolean? = false,

    val fullShow: Boolean? = false,
    val autoPlay: Boolean = true, // 自动播放
    val source: Int  = 0,
    val isLocal: Boolean  = false,
    val gif: String? = "",
    val isShowPlayerIcon: Boolean? = true
) {


    /**
     * 选取视频 gif 图，gif 为空时使用封面图
     */
    fun pickVideoGifImageUrlCategorySearch(): String? {
        val gifImageUrl = this.coverSrc
        // With gif left at its default of "" the cover is returned; coverSrc may itself be null,
        // so the result can be null either way.
        return if(this.gif.isNullOrEmpty()) {
            gifImageUrl
        } else {
            this.gif
        }
    }
}
