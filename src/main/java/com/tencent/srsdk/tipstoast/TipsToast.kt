/*
 * Keeps one Toast at a time, built from the application given to init, which must run before any
 * show. The success and warning variants show the same plain toast.
 */
package com.tencent.srsdk.tipstoast

import android.app.Application
import android.widget.Toast

/**
 * Short messages shown as toasts; a new message replaces the one showing.
 */
object TipsToast {
    private lateinit var application: Application
    private var toast: Toast? = null

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    @JvmOverloads
    fun showTips(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        // A null or empty message is dropped and leaves any showing toast in place.
        if (msg.isNullOrEmpty()) return
        cancel()
        // LENGTH_LONG, or any value over 2000, gives a long toast: 3000 is long and 1500 is short.
        toast = Toast.makeText(application, msg, if (duration == Toast.LENGTH_LONG || duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .also { it.show() }
    }

    @JvmStatic
    @JvmOverloads
    fun showTips(resId: Int, duration: Int = Toast.LENGTH_SHORT) = showTips(application.getString(resId), duration)

    @JvmStatic
    fun showSuccessTips(msg: CharSequence?) = showTips(msg)

    @JvmStatic
    fun showSuccessTips(resId: Int) = showTips(resId)

    @JvmStatic
    fun showWarningTips(msg: CharSequence?) = showTips(msg)

    @JvmStatic
    fun showWarningTips(resId: Int) = showTips(resId)

    @JvmStatic
    fun cancel() {
        toast?.cancel()
        toast = null
    }
}
