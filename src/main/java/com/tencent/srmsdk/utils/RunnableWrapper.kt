/*
 * Renames the current thread to the given name, then runs the wrapped task on that thread.
 */
package com.tencent.srmsdk.utils

internal class RunnableWrapper(private val name: String, private val runnable: Runnable) : Runnable {
    override fun run() {
        Thread.currentThread().name = name
        runnable.run()
    }
}
