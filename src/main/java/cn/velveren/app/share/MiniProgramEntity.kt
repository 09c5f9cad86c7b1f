/*
 * Share content for the TYPE_MINI_PROGRAM case. It overrides the open properties of ShareContent
 * with its own constructor values and adds a private miniprogramType. Because the superclass is
 * built with no arguments, text, shareTitle and bitmap keep their defaults.
 */
package cn.velveren.app.share

import android.graphics.Bitmap

data class MiniProgramEntity(override val webPageUrl: String? = "",
                             private val miniprogramType: Int? = 0,
                             override val userName: String? = "",
                             override val path: String? = "",
                             override val title: String? = "",
                             override val description: String? = "",
                             override val thumbImg: String? = "",
                             override val thumbBitmap: Bitmap? = null) : ShareContent()
