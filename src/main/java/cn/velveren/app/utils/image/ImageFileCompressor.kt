/*
 * Shrinks an image file and writes the result to a target file. The constructor reads only the
 * source's pixel dimensions. compressToFile then decodes at a sample size that caculateSize picks
 * from the long edge and the aspect ratio. It turns the bitmap by the rotation ImageCompressor
 * reads from the source, and encodes it as PNG or JPEG at quality 60 into tagImg.
 */
package cn.velveren.app.utils.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ImageFileCompressor(private val src: String, private val tagImg: File, private val isPng: Boolean) {
    private var w = 0
    private var h = 0

    init {
        val newOpts = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so w and h
        // are known before the real decode in compressToFile.
        newOpts.inJustDecodeBounds = true
        newOpts.inSampleSize = 1
        FileInputStream(File(src)).use { BitmapFactory.decodeStream(it, null, newOpts) }
        w = newOpts.outWidth
        h = newOpts.outHeight
    }

    /**
     * Returns the downsampling factor used as inSampleSize and rounds the w and h fields up to
     * even values. For 3000x4000, the scale is 0.75 and the long side is 4000, which gives 2. For
     * 1000x3000, the scale is about 0.33 and ceil(3000 / 3840) gives 1.
     */
    private fun caculateSize(): Int {
        //设置想要的大小
        if (w % 2 == 1) {//如果不是偶数，+1
            w++
        }

        if (h % 2 == 1) {//如果不是偶数，+1
            h++
        }
        val long = Math.max(w, h) // 获得图片的长边
        val shortLong = Math.min(w, h) // 获得图片的短边
        val scale = shortLong / long.toFloat()
        var edge = 1
        if (scale <= 1 && scale > 0.5625) {
            if (long < 1664) {
                edge = 1
            } else if (long in 1664..4989) {
                edge = 2
            } else if (long > 4990 && long < 10240) {
                edge = 4
            } else {
                edge = long / 1280
                if(edge==0) edge = 1

            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            edge = long / 1280
            if(edge==0) edge = 1
        } else {
            // For ratios of 0.5 or less this works out to the short side divided by 1280, rounded
            // up.
            edge = Math.ceil(long / (1280.0 / scale)).toInt()
        }
        return edge
    }

    /**
     * 旋转图片
     * @param angle
     * @return Bitmap
     */
    private fun rotatingImage(
            bitmap: Bitmap,
            angle: Int
    ): Bitmap {
        //旋转图片 动作
        val matrix = Matrix()
        // 创建操作图片用的matrix对象
        matrix.postRotate(angle.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun compressToFile(): File? {
        val newOpts = BitmapFactory.Options()
        newOpts.inSampleSize = caculateSize()
        var bitmap = FileInputStream(File(src)).use { BitmapFactory.decodeStream(it, null, newOpts) } ?: return null
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The rotation is read from a fresh stream on the source, because the stream used for
        // decoding is already consumed and closed.
        val rotationDegree = ImageCompressor.SINGLE.readRotationRadio(FileInputStream(File(src)))
        if (rotationDegree != 0) {
            bitmap = rotatingImage(bitmap!!, rotationDegree)
        }
        bitmap!!.compress(
                if (isPng) {
                    Bitmap.CompressFormat.PNG
                } else {
                    Bitmap.CompressFormat.JPEG
                }, 60, byteArrayOutputStream
        )
        // The encoded bytes are already in the buffer, so the bitmap's pixels can be freed before
        // the file is written.
        bitmap.recycle()
        FileOutputStream(tagImg).use { fileOutputStream ->
            fileOutputStream.write(byteArrayOutputStream.toByteArray())
            fileOutputStream.flush()
        }
        byteArrayOutputStream.close()
        return tagImg
    }

}
