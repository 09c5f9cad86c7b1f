/*
 * Callbacks for the app entering the foreground or background; the activity may be null.
 */
package cn.velveren.app.base.device

import android.app.Activity

interface ActivityListener {
    fun onForeground(activity : Activity?)
    fun onBackground(activity : Activity?)
}
