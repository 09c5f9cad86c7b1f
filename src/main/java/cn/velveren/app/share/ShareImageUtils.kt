/*
 * Bitmap helpers for sharing: an async load by URL through the Fresco pipeline, decoding a local
 * file, and JPEG compression either at a fixed quality or stepped down toward a size limit in KB.
 * Failures are logged and turned into a null or empty result, not thrown.
 */
package cn.velveren.app.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils

import cn.velveren.app.system.VelverenApplication

import com.tencent.srmsdk.logutil.LogUtil

import java.io.ByteArrayOutputStream
import java.io.File

object ShareImageUtils {

    /**
     * Results come through resultCallBack. CallerThreadExecutor runs them on the thread where the
     * data source delivers them, so callers should not assume the main thread. For an empty URL it
     * only logs and never calls the callback.
     */
    @JvmStatic
    fun loadImage(url: String, resultCallBack: ImageCallback) {
        if (!TextUtils.isEmpty(url)) {
            val imageRequest =
                    com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
            val dataSource =
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, VelverenApplication.getContext())
            dataSource.subscribe(object : com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

                override fun onFailureImpl(dataSource: com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
                    resultCallBack.onFailure()
                }


                override fun onNewResultImpl(bitmap: Bitmap?) {
                    resultCallBack.onSuccess(bitmap)
                }

            }, com.facebook.common.executors.CallerThreadExecutor.getInstance())
        } else {
            LogUtil.e("ImageUrl cant be NullOrEmpty! or resultCallBack cant be Null! Pls check out.")
        }
    }

    /**
     * Returns null if the path is null, the file is missing, decoding fails, or an exception
     * occurs.
     */
    @JvmStatic
    fun decodeFile(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            if (path != null && File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return bitmap
    }


    /**
     * Returns null for a null bitmap or a failed compress. With shouldRecycle, the bitmap is
     * recycled in finally even when compression failed, so callers must not use it afterwards.
     */
    @JvmStatic
    fun compressBitmap(bitmap: Bitmap?, shouldRecycle: Boolean, quality: Int
    ): ByteArray? {
        var result: ByteArray? = null
        if (bitmap != null) {
            var outputStream: ByteArrayOutputStream? = null
            try {
                outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                result = outputStream.toByteArray()
            } catch (e: Exception) {
                LogUtil.e(e)
            } finally {
                try {
                    outputStream?.close()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
                if (shouldRecycle) {
                    bitmap.recycle()
                }
            }
        }
        return result
    }


    /**
     * The size check uses integer KB, so 1,023 bytes counts as 0 KB. For example, a 300 KB output
     * at quality 100 with maxSize 200 is re-encoded at 100, 98, 96 and so on until it drops below
     * 200 KB. After quality 0 the loop stops even if the result is still too large. The input
     * bitmap is recycled on success, and an exception returns an empty array.
     */
    @JvmStatic
    fun compressBitmapToSize(bitmap: Bitmap, maxSize: Long
    ): ByteArray {
        var result: ByteArray = ByteArray(0)
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            val options = 100

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            var quality = options
            // Lower the JPEG quality step by step until the output is below maxSize KB or quality 0 is used
            while (baos.toByteArray().size / 1024 >= maxSize && quality >= 0) {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                quality -= 2
            }

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            result = baos.toByteArray()
        } catch (e: Exception) {
            LogUtil.e(e)
        } finally {
            try {
                baos?.close()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        return result
    }
}
