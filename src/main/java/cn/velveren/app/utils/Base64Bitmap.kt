/*
 * Decodes Base64 text into a Bitmap, starting at the first comma; text without a comma throws
 * inside the try, is logged and yields null.
 */
package cn.velveren.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.tencent.srmsdk.logutil.LogUtil

public fun String.decodeBase64Bitmap(): Bitmap? {
    return try {
        val decode = Base64.decode(this.substring(this.indexOf(",")), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decode, 0, decode.size)
    } catch (e: Exception) {
        LogUtil.e(e)
        null
    }
}
