package cn.velveren.app.chat.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.tencent.srmsdk.logutil.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Saves pictures made in the app (posters, member codes) as JPEG files in the app's pictures folder.
 */
object SaveImgUtils {

    /** Writes the bitmap to a new file and gives its path, or null when it can't be written. */
    fun saveBitmap(context: Context, bitmap: Bitmap): String? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "img_${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }
}
