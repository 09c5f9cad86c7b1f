/*
 * Runs execute after renaming the current thread to name() when that name is non-empty; the name
 * is never restored.
 */
package com.tencent.srmsdk.utils

import android.text.TextUtils

abstract class NameRunnable: Runnable {

    override fun run() {
        if (!TextUtils.isEmpty(this.name())) {
            val thread = Thread.currentThread()
            thread.name = this.name()
        }
        this.execute()
    }

    abstract fun name(): String
    abstract fun execute()
}
