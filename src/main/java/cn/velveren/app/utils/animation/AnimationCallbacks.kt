/*
 * Groups the callback interfaces that ViewAnimator and its builder call on value updates, start
 * and end.
 */
package cn.velveren.app.utils.animation

import android.view.View

class AnimationCallbacks {
    interface ValueUpdateCallback<V : View> {
        fun onValueUpdate(view: V, value: Float)
    }
    interface StartCallback {
        fun onStart()
    }
    interface EndCallback {
        fun onEnd()
    }
}
