/*
 * Base holder for share data, with every field nullable and defaulting to "" or null. Open
 * properties let subclasses supply their own values, while text, shareTitle and bitmap can only be
 * set here.
 */
package cn.velveren.app.share

import android.graphics.Bitmap

open class ShareContent(
        open val title: String? = "",
        val text: String? = "",
        open val description: String? = "",
        val shareTitle : String? = "",
        open val thumbImg: String? = "",
        open val webPageUrl: String? = "",
        open val path: String? = "",
        val bitmap: Bitmap? = null,
        open val userName: String? = "",
        open val thumbBitmap: Bitmap? = null
)
