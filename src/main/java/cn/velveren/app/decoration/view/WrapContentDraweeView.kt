/*
 * Fresco image view whose height follows the loaded image. Each setImageURI builds a new
 * controller, reusing the old one, and its listener sets aspectRatio to width over height when the
 * final image arrives. For example, a 400 by 200 image gives a ratio of 2.0.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/** An image view whose height follows the loaded image's aspect ratio at the view's width. */
class WrapContentDraweeView(context: Context) : SimpleDraweeView(context) {
    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        controller = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // A missing or zero-height image keeps the earlier ratio and avoids dividing
                    // by zero.
                    if (imageInfo != null && imageInfo.height > 0) aspectRatio = imageInfo.width.toFloat() / imageInfo.height
                }
            }).build()
    }
}
