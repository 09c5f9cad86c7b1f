package cn.velveren.app.utils.image

import android.media.ExifInterface
import java.io.File
import java.io.InputStream

/**
 * The checks that come before compressing a picture: whether the file is large enough to be worth it, and the
 * rotation that its EXIF data asks for.
 */
enum class ImageCompressor {
    SINGLE;

    /** True when the file is larger than leastCompressSize kilobytes. */
    fun needCompress(leastCompressSize: Int, path: String): Boolean = File(path).length() > leastCompressSize * 1024L

    /** True when the picture's EXIF orientation turns it. */
    fun isReadRotationRadio(input: InputStream): Boolean = input.use { readDegree(it) != 0 }

    /** The degrees by which the picture is to be turned. */
    fun readRotationRadio(input: InputStream): Int = input.use { readDegree(it) }

    private fun readDegree(input: InputStream): Int =
        when (ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
}
