/*
 * Gathers the animators from one or more builders and plays them together as one AnimatorSet, with
 * optional chaining to another ViewAnimator. start() hands control to a queued next animator if
 * there is one; otherwise it builds the set and starts it. If a primary builder gave an anchor
 * view, the set starts on that view's next pre-draw pass instead of at once. Duration, delay,
 * interpolator and repeat settings are copied into the set only when it is built, so they must be
 * set before start(). When the set ends, the end callback runs, and a parent clears its next and
 * starts itself.
 */
package cn.velveren.app.utils.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Interpolator

class ViewAnimator {
    /**
     * Duration in milliseconds for the whole set. AnimatorSet.setDuration overrides each child
     * animator's own duration.
     */
    private var duration: Long = 3000
    private var startDelay: Long = 0
    private var interpolator: Interpolator? = null
    private var repeatCount: Int = 0
    private var repeatMode: Int = ValueAnimator.RESTART

    /**
     * Holds one entry per addTarget call, in call order; every builder's animators join the same
     * set.
     */
    private val builders = mutableListOf<ViewAnimatorBuilder>()

    /**
     * Rebuilt on each start() that runs this animator directly, so changed settings take effect on
     * the next start.
     */
    private var animatorSet: AnimatorSet? = null
    private var anchorView: View? = null

    private var endCallback: AnimationCallbacks.EndCallback? = null
    private var startCallback: AnimationCallbacks.StartCallback? = null

    /**
     * When set, this animator's end clears the parent's next and restarts the parent.
     */
    private var parent: ViewAnimator? = null
    private var next: ViewAnimator? = null

    companion object Factory {
        /**
         * Returns the builder, not the animator, so a chain can go straight on to describe
         * animations for the targets.
         */
        fun create(vararg targets: View): ViewAnimatorBuilder {
            return ViewAnimator().addTarget(*targets)
        }
    }

    fun start() {
        // A queued animator runs first; the parent starts again once it ends
        if (next != null) {
            next!!.start()
        } else {
            animatorSet = buildAnimatorSet()
            if (anchorView != null) {
                anchorView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    // Returning false cancels the current draw pass, so the first frame drawn
                    // already reflects the started animation. The listener removes itself, so it
                    // fires only once.
                    override fun onPreDraw(): Boolean {
                        animatorSet?.start()
                        anchorView?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return false
                    }
                })
            } else
                animatorSet?.start()
        }
    }

    fun setDuration(duration: Long): ViewAnimator {
        this.duration = duration
        return this
    }

    fun setEndCallback(callback: AnimationCallbacks.EndCallback?): ViewAnimator {
        this.endCallback = callback
        return this
    }

    fun setInterpolator(interpolator: Interpolator?): ViewAnimator {
        this.interpolator = interpolator
        return this
    }

    fun addTarget(vararg targets: View): ViewAnimatorBuilder {
        return ViewAnimatorBuilder(this, *targets).apply {
            builders.add(this)
        }
    }

    /**
     * Sets up a fresh AnimatorSet from the current builders and settings; called only from
     * start().
     */
    private fun buildAnimatorSet(): AnimatorSet {
        val animators = mutableListOf<Animator>()

        builders.forEach {
            val list = it.getAnimators()
            val currentInterpolator = it.getInterpolator()
            // A builder's own interpolator goes onto each of its animators, but a non-null
            // set-level interpolator replaces it on every child once the set is built.
            if (currentInterpolator != null) {
                list.forEach { animator ->
                    animator.interpolator = currentInterpolator
                }
            }
            animators.addAll(list)
        }

        // The first primary builder wins. If no builder is primary, anchorView keeps whatever
        // value an earlier build gave it.
        for (builder in builders) {
            if (builder.isPrimary()) {
                anchorView = builder.getFirstView()
                break
            }
        }

        animators.forEach {
            // ObjectAnimator is a ValueAnimator, so property and path animators all get the same
            // repeat count and mode.
            if (it is ValueAnimator) {
                it.repeatCount = repeatCount
                it.repeatMode = repeatMode
            }
        }
        return AnimatorSet().apply {
            playTogether(animators)
            duration = this@ViewAnimator.duration
            startDelay = this@ViewAnimator.startDelay
            this@ViewAnimator.interpolator?.let {
                interpolator = it
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startCallback?.onStart()
                }

                // AnimatorSet also calls onAnimationEnd after a cancel, so a cancel still runs the
                // end callback and restarts a parent.
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    endCallback?.onEnd()

                    if (parent != null) {
                        parent!!.next = null
                        parent!!.start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }
}
