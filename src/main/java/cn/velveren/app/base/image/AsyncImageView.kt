/*
 * Wraps a Fresco drawee view with shortcuts that turn a URL, file path or resource id into a new
 * controller, or that change the placeholder, scale type and corner rounding on the view's
 * hierarchy. Every load method except setPlaceholderImage and the hierarchy setters passes the
 * current controller as the old controller, so Fresco can reuse it instead of building a fresh
 * one. Animated images such as GIFs auto-play by default; only setImageUrl and setImageResourceID
 * let the caller turn that off.
 */
package cn.velveren.app.base.image

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

open class AsyncImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SimpleDraweeView(context, attrs, defStyle) {

  /**
   * Int.MIN_VALUE marks a missing size, so the resize request is built only when both width and
   * height are given; otherwise the image loads at full size with auto-play on.
   */
  fun setGifSupportUrl(url: String, width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE) {
    if (width != Int.MIN_VALUE && height != Int.MIN_VALUE) {
      val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
              .setResizeOptions(ResizeOptions(width, height))
              .build()
      controller = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setAutoPlayAnimations(true)
              .setOldController(controller)
              .build()
    } else {
      setImageUrl(url, true)
    }
  }

  fun setPlaceholderImage(placeHolderImage: Drawable) {
    hierarchy.setPlaceholderImage(placeHolderImage)
  }

  fun setUrl(url: String) {
    setImageURI(url)
  }

  fun setImageUrl(url: String, autoPlay: Boolean) {
    controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(autoPlay)
            .setUri(Uri.parse(url))
            .setOldController(controller)
            .build()
  }

  /**
   * A placeholderId of 0 leaves the current placeholder in place and changes only the image.
   */
  fun setImageUriWithPlaceholder(url: String?, placeholderId: Int) {
    if (placeholderId != 0) {
      hierarchy.setPlaceholderImage(placeholderId)
    }
    setImageURI(url)
  }

  override fun setImageURI(uriStr: String?) {
    setImageURI(if (uriStr == null) null else Uri.parse(uriStr), null)
  }

  /**
   * Unlike the URL helpers, this builds from the view's own controllerBuilder and sets the caller
   * context only when it is non-null; a null uri still replaces the controller.
   */
  override fun setImageURI(uri: Uri?, callerContext: Any?) {
    controller = controllerBuilder
            .apply { callerContext?.let { setCallerContext(it) } }
            .setAutoPlayAnimations(true)
            .setUri(uri)
            .setOldController(controller)
            .build()
  }

  fun setResizedImageUrl(url: String, width: Int, height: Int) {
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(ResizeOptions(width, height))
            .build()
    controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setAutoPlayAnimations(true)
            .setOldController(controller)
            .build()
  }

  fun setImagePath(filePath: String) {
    val uri = Uri.fromFile(File(filePath))
    setImageURI(uri, null)
  }

  fun setImageResourceID(resId: Int, autoPlayAnimations: Boolean = true)   {
    val resource = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId)
    controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(autoPlayAnimations)
            .setUri(resource)
            .setOldController(controller)
            .build()
  }

  fun setDefaultImageScaleType(scale: ScalingUtils.ScaleType?) {
    hierarchy.setActualImageScaleType(scale)
  }

  fun setRoundCorner(radius: Float) {
    hierarchy.roundingParams = RoundingParams.fromCornersRadius(radius)
  }

  /**
   * Fresco expects eight values here, an x and a y radius for each of the four corners.
   */
  fun setRoundCorner(radii: FloatArray) {
    hierarchy.roundingParams = RoundingParams.fromCornersRadii(radii)
  }
}
