/*
 * 飞入动画：在容器上临时添加一张图片，沿二次曲线从起点飞到终点附近并缩小，结束后移除。The bitmap can come from captureDrawingCache or
 * captureView, and the points from getViewLocation or the keyed location map. Every path calls the
 * listener exactly once, even when no animation runs. The map lives in this object, so it is
 * shared by all callers.
 */
package cn.velveren.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.velveren.app.utils.animation.AnimationCallbacks
import cn.velveren.app.utils.animation.ViewAnimator
import cn.velveren.app.widget.pulltorefresh.util.UiUtils
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 飞入动画
 */
object FlyAnimationUtil {
    /**
     * Keys map to two-int location arrays. The map keeps insertion order and holds every array
     * until it is reset again.
     */
    private var map: MutableMap<String, IntArray> = LinkedHashMap()
        /**
         * 重置位置
         */
    fun resetLocation(key: String): IntArray {
        // Returns the same zeroed array it stored. A caller can fill it in place, for example with
        // getLocationInWindow, and getLocation will later see those values.
        map[key] = IntArray(2)
        return map[key] ?: IntArray(2)
    }

    /**
     * 获取位置
     */
    fun getLocation(key: String): IntArray {
        map.get(key)
        // A missing key gives a new zeroed array that is not stored, so writes into it are lost.
        return map[key] ?: IntArray(2)
    }

    /**
     * 获取控件位置
     *
     * @param v 控件
     * @return 控件位置
     */
    fun getViewLocation(v: View): IntArray {
        val location = IntArray(2)
        // Index 0 is left and index 1 is top, in window coordinates.
        v.getLocationInWindow(location)
        return location
    }

    /**
     * 开始飞入动画
     *
     * @param srcLoc           开始位置
     * @param beginImageWidth  起始位置图片宽度
     * @param beginImageHeight 起始位置图片高度
     * @param descLoc          结束位置
     * @param context          上下文
     * @param containerView    容器
     * @param bitmap           执行动画的图片
     * @param listener         动画执行结束监听器
     */
    fun startFly(srcLoc: IntArray,
        beginImageWidth: Int = DisplayUtil.dpToPx(66),
        beginImageHeight: Int = DisplayUtil.dpToPx(66),
        descLoc: IntArray,
        context: Context?,
        containerView: ViewGroup,
        bitmap: Bitmap?,
        listener: (() -> Unit)? = null) {
        if (bitmap == null) {
            // The listener still runs, so callers that wait for the animation to end still
            // continue.
            listener?.invoke()
            return
        }
        val startX = srcLoc[0]
        val startY = srcLoc[1]

        val destX = descLoc[0]
        val destY = descLoc[1]

        val path = Path()
        path.moveTo(startX.toFloat(), startY.toFloat())
        // The control point sits halfway in x, with 400 added to the start y. The end is 20 dp
        // left of and 42 dp above the destination. For example, a start of (100, 800) and a
        // destination of (500, 200) give a control point of (300, 1200).
        path.quadTo((startX.toFloat() + destX) / 2, startY + 400.toFloat(),
                    destX - DisplayUtil.dpToPx(20).toFloat(), destY - DisplayUtil.dpToPx(42).toFloat())

        val image = ImageView(context)
        image.setImageBitmap(bitmap)

        val params = ViewGroup.LayoutParams(beginImageWidth, beginImageHeight)
        // The image is added at the given start size. The scale call gets 0.2 as its only value.
        containerView.addView(image, params)

        ViewAnimator
                .create(image)
                .followPath(path)
                .scale(*floatArrayOf(0.2f))
                .accelerate()
                .setDuration(1000)
                .setEndCallback(object : AnimationCallbacks.EndCallback {
                    override fun onEnd() {
                        listener?.invoke()
                        // The listener runs first. The temporary ImageView is removed only in this
                        // end callback.
                        containerView.removeView(image)
                    }
                })
                .start()

    }

    /**
     * 起始与结束位置都有效时开始飞入动画
     *
     * @param srcLoc           起始位置
     * @param beginImageWidth  起始位置图片宽度
     * @param beginImageHeight 起始位置图片高度
     * @param descLoc          结束位置
     * @param context          上下文
     * @param containerView    容器
     * @param bitmap           执行动画的图片
     * @param listener         动画执行结束监听器
     */
    fun startFlyIfVisible(srcLoc: IntArray,
        beginImageWidth: Int = DisplayUtil.dpToPx(66),
        beginImageHeight: Int = DisplayUtil.dpToPx(66),
        descLoc: IntArray,
        context: Context?,
        containerView: ViewGroup,
        bitmap: Bitmap?,
        listener: (() -> Unit)? = null) {
        if (bitmap == null) {
            listener?.invoke()
            return
        }
        // All four coordinates must be positive, and the start x plus 66 dp must stay below the
        // smaller screen side minus 20 dp. For example, at 3 px per dp on a 1080 screen, the start
        // x must be below 822.
        if (srcLoc[0] > 0 && srcLoc[1] > 0 && descLoc[0] > 0 && descLoc[1] > 0
            && srcLoc[0] + DisplayUtil.dpToPx(66) < UiUtils.getMinScreenSize() - DisplayUtil.dpToPx(20)) {
            val startX = srcLoc[0]
            val startY = srcLoc[1]

            val endX = descLoc[0]
            val endY = descLoc[1]

            val path = Path()
            path.moveTo(startX.toFloat(), startY.toFloat())
            path.quadTo((startX.toFloat() + endX) / 2, startY + 400.toFloat(),
                        endX - DisplayUtil.dpToPx(20).toFloat(), endY - DisplayUtil.dpToPx(42).toFloat())

            val image = ImageView(context)
            image.setImageBitmap(bitmap)

            val params = ViewGroup.LayoutParams(beginImageWidth, beginImageHeight)
            containerView.addView(image, params)

            ViewAnimator
                    .create(image)
                    .followPath(path)
                    .scale(*floatArrayOf(0.2f))
                    .accelerate()
                    .setDuration(1000)
                    .setEndCallback(object : AnimationCallbacks.EndCallback {
                        override fun onEnd() {
                            listener?.invoke()
                            containerView.removeView(image)
                        }
                    })
                    .start()
        } else {
            // A rejected position skips the animation but still calls the listener.
            listener?.invoke()
        }
    }

    /**
     * 获取图片
     *
     * @param image 图片
     * @return 图片bitmap
     */
    fun captureDrawingCache(image: ImageView): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // The drawing cache is turned on only for the copy, and turned off again on success.
            image.isDrawingCacheEnabled = true
            bitmap = Bitmap.createBitmap(image.drawingCache)
            image.isDrawingCacheEnabled = false
        } catch (e: Exception) {
            // Any exception is logged and null is returned.
            LogUtil.e(e)
        }
        return bitmap
    }

    /** 获取任一View的Bitmap */
    fun captureView(view: View, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap {
        // The bitmap uses the view's current width and height, so the view must already be laid
        // out with nonzero size for createBitmap to succeed.
        val bitmap = Bitmap.createBitmap(view.width, view.height, config)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
