/*
 * Zooms the whole view through scaleX and scaleY. Each touch event goes first to a scale detector,
 * whose factor multiplies the current zoom, and then to the tap detector if one is set.
 */
package cn.velveren.app.view.photoview.zoomable

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A Fresco image view that pinches between 1x and 3x; taps go to the listener set by setTapListener.
 */
class ZoomableDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    var zoom = 1f
        set(value) {
            // Clamping here covers both pinch and direct assignment: 2.5 × 1.5 = 3.75 is stored as
            // 3.
            field = value.coerceIn(1f, 3f)
            scaleX = field
            scaleY = field
        }
    /**
     * Kept so that a tap detector built later by setTapListener gets the last long-press setting.
     */
    private var longpressEnabled = true
    private var tapDetector: GestureDetector? = null
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom *= detector.scaleFactor
            return true
        }
    })

    fun setImageUri(uri: Uri, callerContext: Any?) = setImageURI(uri, callerContext)

    fun setIsLongpressEnabled(enabled: Boolean) {
        longpressEnabled = enabled
        tapDetector?.setIsLongpressEnabled(enabled)
    }

    fun setTapListener(listener: GestureDetector.SimpleOnGestureListener) {
        tapDetector = GestureDetector(context, listener).apply { setIsLongpressEnabled(longpressEnabled) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector?.onTouchEvent(event)
        // Every event is consumed, so the view keeps receiving the rest of the gesture even when
        // no tap listener is set.
        return true
    }
}
