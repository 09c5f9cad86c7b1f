package cn.velveren.app.chat.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.velveren.app.chat.util.SaveImgUtils
import cn.velveren.app.share.ShareImageUtils

/**
 * Prepares a picked picture for upload: shrinks it below a size and keeps it as a file.
 */
object ChatImageHelper {

    /** The bitmap re-encoded as JPEG below maxSize KB (the input is recycled), or null when that fails. */
    fun compressBitmapToSize(bitmap: Bitmap, maxSize: Long): Bitmap? {
        val bytes = ShareImageUtils.compressBitmapToSize(bitmap, maxSize)
        return if (bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Saves the bitmap and gives its path, empty when it can't be written. */
    fun saveImageBackpath(context: Context, bitmap: Bitmap): String = SaveImgUtils.saveBitmap(context, bitmap) ?: ""
}
