/*
 * Media helpers for chat: saving a frame of a video as an image through ChatImageHelper, turning a
 * content Uri into a file path through the MediaStore DATA column, and reading a file's size.
 */
package cn.velveren.app.utils

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import cn.velveren.app.chat.utils.ChatImageHelper
import com.tencent.srmsdk.logutil.LogUtil
import java.io.File
import java.io.FileInputStream

fun saveVideoThumb(context: Context, path: String): String {
    return ChatImageHelper.saveImageBackpath(context, getVideoFrame(path))
}

/**
 * The retriever is released in finally even when setDataSource throws, and that exception then
 * reaches saveVideoThumb's caller.
 */
private fun getVideoFrame(videoPath: String): Bitmap {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(videoPath)
        return retriever.getFrameAtTime()
    } finally {
        retriever.release()
    }
}

/**
 * Returns "" for a null uri, a null cursor, an empty result or a null DATA value. A result without
 * the DATA column throws from getColumnIndexOrThrow, and the cursor is still closed.
 */
fun getPathFromUri(context: Context, uri: Uri?): String {
    if (uri == null) {
        return ""
    }
    var path = ""
    var cursor: Cursor? = null
    try {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        cursor = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index) ?: ""
            }
        }
    } finally {
        if (cursor != null) {
            try {
                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return path
}

/**
 * Uses FileInputStream.available() as the size and closes the stream. A missing file is created
 * empty and 0 is returned. Errors are logged and also give 0.
 */
fun getFileSize(path: String): Long {
    try {
        val file = File(path)
        if (file.exists()) {
            val fis = FileInputStream(file)
            return fis.use { it.available().toLong() }
        } else {
            file.createNewFile()
        }
    } catch (e: Exception) {
        LogUtil.e("获取视频大小失败---${e.message}")
    }
    return 0
}
