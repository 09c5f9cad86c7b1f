/*
 * Shows a drawable that the user can pinch-zoom, double-tap-zoom, drag and fling. The image is
 * drawn through baseMatrix, a fit-centre mapping into the padded view area, and then through
 * suppMatrix, which holds every user zoom and pan. Touch events feed a ScaleGestureDetector and a
 * GestureDetector. Each handler, and each frame of the scale animation or of FlingRunner, changes
 * suppMatrix and then calls centerImage. centerImage pulls the image back into view, records which
 * edges it rests on and pushes the result to imageMatrix, and onScroll reads those edge states to
 * decide whether the parent may take over the gesture.
 */
package cn.velveren.app.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt

@Suppress("MemberVisibilityCanBePrivate")
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Which vertical edges the image rested on after the last centerImage: TOP or BOTTOM when that
     * edge was pulled flush with the view, BOTH when the image is shorter than the view and
     * centred, NONE when it overflows both ways.
     */
    private enum class VerticalEdge {
        NONE,
        TOP,
        BOTTOM,
        BOTH
    }

    /**
     * Horizontal counterpart of VerticalEdge, with LEFT and RIGHT meaning the same as TOP and
     * BOTTOM.
     */
    private enum class HorizontalEdge {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }

    /**
     * Scratch matrix filled by getDrawMatrix; it holds base then supp as of the most recent call,
     * which handleAnimationUpdate reads directly.
     */
    private val drawMatrix = Matrix()
    private val baseMatrix = Matrix()
    /**
     * Applied after baseMatrix, so its scale of 1.0 means the fit-centre size and its translations
     * are in view pixels.
     */
    private val suppMatrix = Matrix()
    private val displayRect = RectF()
    private val matrixValues = FloatArray(9)

    private var verticalScrollEdge = VerticalEdge.BOTH
    private var horizontalScrollEdge = HorizontalEdge.BOTH

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, GestureListener())
    private var zoomEnabled = true
    /**
     * The last scale animation; while it runs, new animations and pinch scaling are refused.
     */
    private var animator: ValueAnimator? = null
    private var flingRunner: FlingRunner? = null
    /**
     * Property initialisers run after the superclass constructor, so if that constructor sets an
     * image this flag still reads false and setImageDrawable skips updateBaseMatrix while the
     * matrices do not exist yet.
     */
    private var initialised = false

    init {
        initialised = true
        scaleType = ScaleType.MATRIX
        // The fit-centre mapping depends on the view size, so it is rebuilt after layout.
        addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            handleLayoutChange(
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    }

    fun setZoomEnabled(zoomEnabled: Boolean) {
        this.zoomEnabled = zoomEnabled
    }

    private fun handleLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only real bound changes count; updateBaseMatrix also clears suppMatrix, so a resize
        // discards the current zoom and pan.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        flingRunner?.cancel()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets the event go to other handlers, since no gesture is tracked.
        if (!zoomEnabled || drawable == null) {
            return false
        }
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The parent is stopped from intercepting so drags reach the detectors; onScroll lifts
            // this at an image edge. A new touch also halts any fling.
            parent.requestDisallowInterceptTouchEvent(true)
            flingRunner?.cancel()
        }
        // Kotlin's infix or evaluates both sides, so the scale detector, the gesture detector and
        // the ImageView's own handling each see every event.
        var handled = scaleDetector.onTouchEvent(ev)
        handled = handled or gestureDetector.onTouchEvent(ev)
        handled = handled or super.onTouchEvent(ev)
        // On lift, a scale outside 1 to 3 animates to the nearest limit, e.g. 0.6 goes to 1.0 and
        // 3.4 to 3.0; an in-range scale returns early and leaves the intercept request as is.
        if (ev.actionMasked == MotionEvent.ACTION_UP) {
            val scale = scale
            val normalScale = when {
                scale < 1.0f -> 1.0f
                scale > 3.0f -> 3.0f
                else -> return@onTouchEvent handled
            }
            animateScale(scale, normalScale)
            parent.requestDisallowInterceptTouchEvent(false)
        }

        return handled
    }

    /**
     * Maps the intrinsic bounds into the padded size with CENTER fit, one uniform scale, centred:
     * a 2000x1000 image in a 1000x1000 area gets scale 0.5 and sits as 1000x500 from y 250. A
     * ColorDrawable has no intrinsic size, so it is left alone.
     */
    private fun updateBaseMatrix() {
        val drawable = drawable ?: return
        if (drawable is ColorDrawable) return
        baseMatrix.reset()
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val bitmapWidth = drawable.intrinsicWidth
        val bitmapHeight = drawable.intrinsicHeight
        @Suppress("LocalVariableName")
        val _src = RectF(0.0f, 0.0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        val dst = RectF(0.0f, 0.0f, viewWidth.toFloat(), viewHeight.toFloat())
        baseMatrix.setRectToRect(_src, dst, Matrix.ScaleToFit.CENTER)
        resetSuppMatrix()
    }

    private fun resetSuppMatrix() {
        suppMatrix.reset()
        centerImage()
    }

    private fun getDrawMatrix(): Matrix {
        // postConcat applies suppMatrix after baseMatrix, so pinch focus points in view
        // coordinates can be used directly.
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        return drawMatrix
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix to where it appears in the
     * view, reusing displayRect; null when there is no drawable.
     */
    private fun getDisplayRect(matrix: Matrix): RectF? {
        val d = drawable ?: return null
        displayRect.set(
            0.0f,
            0.0f,
            d.intrinsicWidth.toFloat(),
            d.intrinsicHeight.toFloat()
        )

        matrix.mapRect(displayRect)
        return displayRect
    }

    private val scale: Float
        get() {
            suppMatrix.getValues(matrixValues)
            // Indices 0 and 3 are the x-scale and y-skew, so this is the length of the mapped x
            // axis, e.g. 2.0 after a postScale of 2.
            return sqrt(matrixValues[0].pow(2).plus(matrixValues[3].pow(2)))
        }

    /**
     * For each axis, an image smaller than the view is centred, otherwise a gap at the start or
     * end is closed by moving that edge flush. With view height 1000 and an image 600 tall at top
     * 100, deltaY is 200 - 100 = 100, so it then spans 200 to 800.
     */
    private fun centerImage() {
        val rect =
            getDisplayRect(getDrawMatrix()) ?: return
        var deltaX = 0.0f
        var deltaY = 0.0f
        val height = rect.height()
        val width = rect.width()
        val viewHeight = this.height - paddingTop - paddingBottom
        val viewWidth = this.width - paddingLeft - paddingRight
        if (height < viewHeight) {
            verticalScrollEdge = VerticalEdge.BOTH
            deltaY = (viewHeight - height) / 2 - rect.top
        } else if (rect.top > 0) {
            verticalScrollEdge = VerticalEdge.TOP
            deltaY = -rect.top
        } else if (rect.bottom < viewHeight) {
            verticalScrollEdge = VerticalEdge.BOTTOM
            deltaY = viewHeight - rect.bottom
        } else {
            verticalScrollEdge = VerticalEdge.NONE
        }
        if (width < viewWidth) {
            horizontalScrollEdge = HorizontalEdge.BOTH
            deltaX = (viewWidth - width) / 2 - rect.left
        } else if (rect.left > 0) {
            horizontalScrollEdge = HorizontalEdge.LEFT
            deltaX = -rect.left
        } else if (rect.right < viewWidth) {
            horizontalScrollEdge = HorizontalEdge.RIGHT
            deltaX = viewWidth - rect.right
        } else {
            horizontalScrollEdge = HorizontalEdge.NONE
        }
        suppMatrix.postTranslate(deltaX, deltaY)
        // Every path that changes suppMatrix ends here, which is what redraws the image.
        imageMatrix = getDrawMatrix()
    }

    private fun animateScale(from: Float, to: Float) {
        val animator = animator
        if (animator != null && animator.isRunning) {
            return
        }
        val newAnimator = ValueAnimator.ofFloat(from, to)
        newAnimator.duration = 200
        newAnimator.repeatCount = 0
        newAnimator.addUpdateListener { animation -> handleAnimationUpdate(animation) }
        newAnimator.start()
        this.animator = newAnimator
    }

    /**
     * Each frame's value is a target absolute scale, and dividing by the current scale gives the
     * step to post: going from 3.4 toward a frame value of 3.2 gives about 0.941. The pivot is the
     * image centre from drawMatrix as last built by centerImage, or 0,0 with no drawable.
     */
    private fun handleAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        val relativeScale = animatedValue as Float / scale
        val displayRect = getDisplayRect(drawMatrix)
        val centerX = displayRect?.centerX() ?: 0.0f
        val centerY = displayRect?.centerY() ?: 0.0f

        suppMatrix.postScale(relativeScale, relativeScale, centerX, centerY)
        centerImage()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Each image setter rebuilds the base mapping, so a new image appears fitted and unzoomed.
        updateBaseMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (initialised) updateBaseMatrix()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        updateBaseMatrix()
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            // NaN or infinite factors are rejected; returning false makes the detector keep
            // accumulating span change until a later call returns true.
            if (scaleFactor.isNaN() or scaleFactor.isInfinite()) return false
            if (animator?.isRunning == true) return false
            // At scale 3 or above only shrinking applies, yet one step can pass 3: 2.9 times 1.2
            // gives 3.48, which the lift snaps back to 3.
            if (scale < 3.0f || scaleFactor < 1.0f) {
                suppMatrix.postScale(
                    scaleFactor,
                    scaleFactor,
                    detector.focusX,
                    detector.focusY
                )
                centerImage()
            }
            return true
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent?): Boolean {
            val scale = scale

            // Above 1.65 the image returns to 1, otherwise it goes to 1.75; the animation pivots
            // on the image centre, not the tap point.
            animateScale(scale, if (scale > 1.65) 1f else 1.75f)
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceX and distanceY are old minus new positions, so they are negated to move the
            // image with the finger.
            suppMatrix.postTranslate(-distanceX, -distanceY)
            centerImage()
            // If the image rests on LEFT, RIGHT, TOP or BOTTOM and the finger moved at least 1 px
            // on that axis, the parent may intercept; direction is not checked, and NONE or BOTH
            // keep the parent blocked.
            if ((horizontalScrollEdge == HorizontalEdge.LEFT && abs(distanceX) >= 1) || (horizontalScrollEdge == HorizontalEdge.RIGHT && abs(
                    distanceX
                ) >= 1) || (verticalScrollEdge == VerticalEdge.TOP && abs(distanceY) >= 1) || (verticalScrollEdge == VerticalEdge.BOTTOM && abs(
                    distanceY
                ) >= 1)
            ) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Velocities are negated because the scroller offset grows as the image moves left or
            // up. The field is replaced without cancelling the old runner; ACTION_DOWN cancels
            // only the latest.
            flingRunner = FlingRunner(
                width - paddingLeft - paddingRight,
                height - paddingTop - paddingBottom,
                -velocityX.toInt(),
                -velocityY.toInt()
            )
            postOnAnimation(flingRunner)
            return true
        }
    }

    /**
     * Tracks a scroller offset equal to minus the image's left and top, and each frame moves
     * suppMatrix by how much that offset changed.
     */
    private inner class FlingRunner(
        val width: Int,
        val height: Int,
        val velocityX: Int,
        val velocityY: Int
    ) :
        Runnable {
        private val scroller: OverScroller = OverScroller(context)
        private var lastX = 0
        private var lastY = 0

        init {
            val rect = getDisplayRect(getDrawMatrix())
            if (rect != null) {
                val scrollerX = round(-rect.left).toInt()
                var tempStartX = scrollerX
                var tempWidth = scrollerX
                // A wider-than-view axis may scroll from 0 to the overflow, otherwise min and max
                // equal the start: with left -300, image width 2000 and view 1000, start is 300
                // and the range 0 to 1000.
                if (this.width < rect.width()) {
                    tempStartX = 0
                    tempWidth = round(rect.width() - this.width).toInt()
                }
                val scrollerY = round(-rect.top).toInt()
                var tempStartY = scrollerY
                var tempHeight = scrollerY
                if (this.height < rect.height()) {
                    tempStartY = 0
                    tempHeight = round(rect.height() - this.height).toInt()
                }
                lastX = scrollerX
                lastY = scrollerY
                // No fling starts when both starts equal their max, as when both axes fit; the
                // unstarted scroller counts as finished, so run does nothing.
                if (scrollerX != tempWidth || scrollerY != tempHeight) {
                    scroller.fling(
                        scrollerX,
                        scrollerY,
                        velocityX,
                        velocityY,
                        tempStartX,
                        tempWidth,
                        tempStartY,
                        tempHeight
                    )
                }
            }
        }

        override fun run() {
            if (scroller.isFinished) {
                return
            }
            if (scroller.computeScrollOffset()) {
                val newX = scroller.currX
                val newY = scroller.currY
                // Last minus new turns a rising offset into a leftward or upward move; centerImage
                // then clamps the image to its edges.
                suppMatrix.postTranslate((lastX - newX).toFloat(), (lastY - newY).toFloat())
                centerImage()
                lastX = newX
                lastY = newY
                postOnAnimation(this)
            }
        }

        fun cancel() {
            scroller.forceFinished(true)
        }
    }

    companion object {
    }
}
