/*
 * Keeps a Lottie animation playing across a detach and reattach of the view. The detach hook
 * records in pendingResume whether playback was running, and the attach hook resumes playback once
 * from that flag.
 */
package cn.velveren.app.view

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView

class LottieAnimView : LottieAnimationView {

    // 分离时处于播放状态，重新附加到窗口时需要恢复
    private var pendingResume = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes at most once per detach; the flag is cleared only after resumeAnimation() runs here.
        if (pendingResume && !isAnimating) {
            resumeAnimation()
            pendingResume = false
        }
    }

    override fun onDetachedFromWindow() {
        // Playback is checked before super runs, so the flag reflects the state the view had when
        // it started to detach.
        if (isAnimating) {
            pendingResume = true
        }
        super.onDetachedFromWindow()
    }
}
