/*
 * A Lottie animation view that restarts playback when it is attached to a window again, if it was
 * playing when it was last detached.
 */
package com.tencent.srmsdk.lottie

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

class LottieAnimView : LottieAnimationView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    private var wasAnimatingWhenDetached: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (wasAnimatingWhenDetached && !isAnimating) {
            playAnimation()
            wasAnimatingWhenDetached = false
        }
    }

    /**
     * The flag is set before calling super, so it records whether the view was animating just
     * before the base class handles detachment.
     */
    override fun onDetachedFromWindow() {
        if (isAnimating) {
            wasAnimatingWhenDetached = true
        }
        super.onDetachedFromWindow()

    }

}
