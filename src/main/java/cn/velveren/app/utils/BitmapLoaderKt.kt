/*
 * Looks up images through the Fresco pipeline in two ways. One is a synchronous cache lookup that
 * tries the decoded-bitmap memory cache first and then the main disk cache. The other is an
 * asynchronous fetch that hands the decoded bitmap to a callback. The String extension versions
 * just forward to the top-level functions. Their JvmName annotations give them their own Java
 * names, because an extension on String? compiles to the same static signature as the function
 * that takes a String? parameter.
 */
package cn.velveren.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import cn.velveren.app.base.system.BaseApplication
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

//获取缓存的bitmap
fun getCachedBitmap(url: String?): Bitmap? {
    url?.let {
        val uri = Uri.parse(url)
        val imagePipeline = Fresco.getImagePipeline()
        // Both caches are queried with a SimpleCacheKey built from the URI text, so a hit depends
        // on an entry having been stored under an equal key.
        val cacheKey = SimpleCacheKey(uri.toString())

        val bitmapCloseableRef = imagePipeline.getBitmapMemoryCache().get(cacheKey)

        // A miss returns null here, and the referenced image must be a CloseableBitmap before its
        // underlying bitmap is taken.
        if (bitmapCloseableRef != null && bitmapCloseableRef.get() is CloseableBitmap) {
            val closeableImage = bitmapCloseableRef.get() as CloseableBitmap
            val bitmap = closeableImage.getUnderlyingBitmap()

            if (bitmap != null) {
                return bitmap
            }

        }

        // 缓存没有，再从磁盘缓存查

        val disCacheResource = Fresco.getImagePipelineFactory().mainFileCache.getResource(cacheKey)

        // On a disk hit the resource is cast to FileBinaryResource and its file is decoded fresh
        // by BitmapFactory, so the caller gets a new bitmap rather than the cached one; decodeFile
        // gives null if the file can't be decoded.
        if (disCacheResource != null) {
            return BitmapFactory.decodeFile((disCacheResource as FileBinaryResource).getFile().toString())
        }
    }

    // Reached for a null url, or when neither cache has the key.
    return null
}

@JvmName("getCachedBitmapOf")
fun String?.getCachedBitmap(): Bitmap? = getCachedBitmap(this)

@JvmName("loadBitmapOf")
fun String?.loadBitmap(result: (Bitmap?) -> Unit) = loadBitmap(this, result)

//通过url异步获取bitmap
fun loadBitmap(url: String?, result: (Bitmap?) -> Unit) {
    // A null url does nothing at all, so the callback is never invoked in that case.
    url?.let {
        val uri = Uri.parse(url)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so
        // result may be called off the main thread; failure reports null the same way a null
        // bitmap would.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BaseApplication.getInstance()).subscribe(object :
            BaseBitmapDataSubscriber() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                result.invoke(null)
            }

            override fun onNewResultImpl(bitmap: Bitmap?) {
                result.invoke(bitmap)
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance())
    }

}
