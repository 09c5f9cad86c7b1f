package cn.velveren.app.base.image

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.a.a.c_2
import com.facebook.drawee.e.q
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.d.e_2
import com.facebook.imagepipeline.m.b_2
import java.io.File

open class AsyncImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SimpleDraweeView(context, attrs, defStyle) {

  /**
   * Int.MIN_VALUE means "not given". The size is applied only when both width and height are
   * given; otherwise the image loads unsized with autoplay on.
   */
  fun setGifSupportUrl(url: String, width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE) {
    if (width != Int.MIN_VALUE && height != Int.MIN_VALUE) {
      val request = b_2.a(Uri.parse(url))
              .a(e_2(width, height))
              .o()
      controller = c_2.a()
              .b(request)
              .a(true)
              .b(controller)
              .k()
    } else {
      setImageUrl(url, true)
    }
  }

  /**
   * The drawable is passed to the hierarchy as is.
   */
  fun setPlaceholderImage(placeHolderImage: Drawable) {
    hierarchy.b(placeHolderImage)
  }

  fun setUrl(url: String) {
    setImageURI(url)
  }

  fun setImageUrl(url: String, autoPlay: Boolean) {
    controller = c_2.a()
            .a(autoPlay)
            .a(Uri.parse(url))
            .b(controller)
            .k()
  }

  fun setImageUriWithPlaceholder(url: String?, placeholderId: Int) {
    // A zero id leaves the current placeholder unchanged.
    if (placeholderId != 0) {
      hierarchy.a(placeholderId)
    }
    setImageURI(url)
  }

  override fun setImageURI(uriStr: String?) {
    // A null string is passed on as a null Uri, not parsed.
    setImageURI(if (uriStr == null) null else Uri.parse(uriStr), null)
  }

  override fun setImageURI(uri: Uri?, callerContext: Any?) {
    controller = controllerBuilder
            .a(callerContext)
            .a(true)
            .b(uri)
            .c(controller)
            .p()
  }

  /**
   * Unlike setGifSupportUrl, this always applies the size, with no sentinel check.
   */
  fun setResizedImageUrl(url: String, width: Int, height: Int) {
    val request = b_2.a(Uri.parse(url))
            .a(e_2(width, height))
            .o()
    controller = c_2.a()
            .b(request)
            .a(true)
            .b(controller)
            .k()
  }

  fun setImagePath(filePath: String) {
    // The path is wrapped as a file Uri.
    val uri = Uri.fromFile(File(filePath))
    setImageURI(uri, null)
  }

  fun setImageResourceID(resId: Int, autoPlayAnimations: Boolean = true)   {
    val resource = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId)
    controller = c_2.a()
            .a(autoPlayAnimations)
            .a(resource)
            .b(controller)
            .k()
  }

  /**
   * A null scale is passed through unchanged.
   */
  fun setDefaultImageScaleType(scale: q.b_2?) {
    hierarchy.a(scale)
  }

  fun setRoundCorner(radius: Float) {
    hierarchy.a(com.facebook.drawee.f.e_2.b(radius))
  }

  fun setRoundCorner(radii: FloatArray) {
    hierarchy.a(com.facebook.drawee.f.e_2.b(radii))
  }
}
