/*
 * Counts started activities across the whole application to detect app-level foreground and
 * background changes. registerListener hooks lifecycle callbacks on the Application. Only start
 * and stop events change the counter. The listener hears only the moments where the count moves
 * between zero and one.
 */
package cn.velveren.app.base.device

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 全局Activity的生命周期监听
 */
object ActivityTracker {

    /**
     * Shared by every callback registered through registerListener.
     */
    private var count = 0

    fun registerListener(application : Application, listener : ActivityListener) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity?) {
                count += 1
                // Example: A starts (count 1, foreground fires), B starts (2), A stops (1), B
                // stops (0, background fires with B).
                if (count == 1) {
                    listener.onForeground(activity)
                }
            }

            override fun onActivityStopped(activity: Activity?) {
                count -= 1
                if (count == 0) {
                    listener.onBackground(activity)
                }
            }

            override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {}
            override fun onActivityResumed(activity: Activity?) {}
            override fun onActivityPaused(activity: Activity?) {}
            override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity?) {}
        })
    }
}
