/*
 * Sizes an ImageView to the screen width minus 24dp while keeping a loaded bitmap's aspect ratio.
 * The size is computed where invoke runs and applied through AppExecutors.mainThread; a null
 * bitmap leaves the view untouched.
 */
package cn.velveren.app.members.model

import android.graphics.Bitmap
import android.widget.ImageView
import cn.velveren.app.manager.PhoneInfoManager
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.DisplayUtil

internal class BitmapCallback(private val imageView: ImageView) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        bitmap?.let {
            val originalW = PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(24)
            // Example: a 1056px width with an 800x400 bitmap gives 1056 / 2.0 = 528px height.
            val originalHeight = (originalW / (it.width.toFloat() / it.height)).toInt()
            val otherHeight = originalHeight
            val fOrignalW = originalW
            AppExecutors.mainThread.execute {
                setImageViewSize(imageView, otherHeight, fOrignalW)
            }
        }
    }

    private fun setImageViewSize(imageView: ImageView, height: Int, width: Int) {
        val lp = imageView.layoutParams
        lp.height = height
        lp.width = width
        imageView.layoutParams = lp
    }
}
