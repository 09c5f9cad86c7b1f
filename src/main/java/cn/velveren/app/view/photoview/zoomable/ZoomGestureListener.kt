package cn.velveren.app.view.photoview.zoomable

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A double tap on the view zooms it to 2x, or back to 1x when it is already zoomed.
 */
class ZoomGestureListener(private val view: ZoomableDraweeView) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        view.zoom = if (view.zoom > 1f) 1f else 2f
        return true
    }
}
