/*
 * Holds the settings for one decoration video block, such as sources, colours and playback flags,
 * and picks which image stands in for the video.
 */
package cn.velveren.app.decoration.model

import cn.velveren.app.home.model.BackgroundColor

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
    val autoPlay: Boolean = true,
    val source: Int = 0,
    val isLocal: Boolean = false,
    val gif: String? = "",
    val isShowPlayerIcon: Boolean? = true
) {
    fun pickVideoGifImageUrlCategorySearch(): String? {
        val cover = coverSrc
        val gifUrl = gif
        // A null or empty gif falls back to coverSrc, which may itself be null.
        return if (gifUrl.isNullOrEmpty()) cover else gif
    }

}
