/*
 * Collects the animators for a fixed group of target views and gives them to its owning
 * ViewAnimator when that animator builds its set. Each operation makes one animator per view;
 * scale makes two, one for scaleX and one for scaleY. Values can be converted from dp to pixels
 * first. followPath drives a plain ValueAnimator across the path's length and moves each view to
 * the point at that distance. ViewAnimator reads the builder's interpolator and primary flag at
 * build time.
 */
package cn.velveren.app.utils.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import com.tencent.srmsdk.logutil.LogUtil

class ViewAnimatorBuilder(private val viewAnimator: ViewAnimator, private vararg val views: View) {

    /**
     * Treats the animated value as a distance along the path and places the view at the point
     * found there. For example, a value of 150 on a 300-long path puts the view at the path's
     * midpoint.
     */
    class PathPositionUpdater(private val measure: PathMeasure) : AnimationCallbacks.ValueUpdateCallback<View> {
        override fun onValueUpdate(view: View, value: Float) {
            val pos = FloatArray(2)
            measure.getPosTan(value, pos, null)
            // Setting x and y changes translation so that left plus translation equals the path
            // point in parent coordinates.
            view.x = pos[0]
            view.y = pos[1]
            LogUtil.d("path: value=$value, x=${pos[0]}, y=${pos[1]}")
        }
    }

    /**
     * When true, ViewAnimator uses this builder's first view as the anchor that delays the set's
     * start to a pre-draw pass.
     */
    private var primary: Boolean = false

    private var scaleToPixels: Boolean = false

    private var interpolator: Interpolator? = null

    private val animators = mutableListOf<Animator>()

    fun isPrimary(): Boolean = primary

    fun getInterpolator(): Interpolator? = interpolator

    fun addAnimator(animator: Animator): ViewAnimatorBuilder {
        animators.add(animator)
        return this
    }

    /**
     * Uses the first view's density, so at least one view is required. For example, at density
     * 2.0, 10 dp becomes 20 px.
     */
    private fun toPx(value: Float): Float {
        return value * views[0].context.resources.displayMetrics.density
    }

    // Values are converted from dp to pixels only when scaleToPixels is set
    private fun toPixelValues(vararg values: Float): FloatArray {
        // Without scaling, the same array passed in is returned rather than a copy.
        return if (!scaleToPixels) values else FloatArray(values.size) { index ->
            toPx(values[index])
        }
    }

    /**
     * ObjectAnimator looks up the setter for the property name on each view, for example setScaleX
     * for "scaleX".
     */
    private fun addPropertyAnimator(propertyName: String, vararg values: Float): ViewAnimatorBuilder {
        views.forEach {
            val px = toPixelValues(*values)
            animators.add(ObjectAnimator.ofFloat(it, propertyName, *px))
        }
        return this
    }

    private fun addScaleX(vararg values: Float): ViewAnimatorBuilder {
        return addPropertyAnimator("scaleX", *values)
    }

    private fun addScaleY(vararg values: Float): ViewAnimatorBuilder {
        return addPropertyAnimator("scaleY", *values)
    }

    /**
     * Gives both axes the same keyframes, so scale(1f, 1.5f) grows each view evenly to 150
     * percent.
     */
    fun scale(vararg values: Float): ViewAnimatorBuilder {
        addScaleX(*values)
        addScaleY(*values)
        return this
    }

    /**
     * Adds one ValueAnimator per view. When the callback is null, the animators only tick and
     * change nothing.
     */
    private fun addValueAnimator(callback: AnimationCallbacks.ValueUpdateCallback<View>?, vararg values: Float): ViewAnimatorBuilder {
        views.forEach { view ->
            val px = toPixelValues(*values)
            val animator = ValueAnimator.ofFloat(*px)
            callback?.let { cb ->
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    cb.onValueUpdate(view, value)
                }
            }
            addAnimator(animator)
        }
        return this
    }

    fun getAnimators(): List<Animator> = animators

    /**
     * Sets the interpolator on the whole ViewAnimator, not on this builder, and returns the
     * animator, which ends the builder chain.
     */
    fun accelerate(): ViewAnimator {
        return viewAnimator.setInterpolator(AccelerateInterpolator())
    }

    fun getFirstView(): View {
        return views[0]
    }

    /**
     * A null path adds nothing. PathMeasure gives the length of the path's first contour, so for a
     * length of 300 the value runs from 0 to 300.
     */
    fun followPath(path: Path?): ViewAnimatorBuilder {
        if (path == null) {
            return this
        }

        val measure = PathMeasure(path, false)
        return addValueAnimator(PathPositionUpdater(measure), 0f, measure.length)
    }
}
