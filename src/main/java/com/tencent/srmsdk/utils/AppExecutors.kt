/*
 * Holds two shared executors: a fixed pool for background tasks, and one that posts tasks to the
 * main thread's looper. The getter methods return the same instances as the properties.
 */
package com.tencent.srmsdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's shared executors: one for background work, one posting to the main thread.
 */
object AppExecutors {

    /**
     * The pool has one thread per processor, and never fewer than two.
     */
    val cpuIO: Executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
        @JvmName("cpuIO") get

    val mainThread = MainThreadExecutor()
        @JvmName("mainThread") get

    fun getCpuIO(): Executor = cpuIO

    fun getMainThread(): MainThreadExecutor = mainThread

    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }

        fun executeDelay(command: Runnable, delayMillis: Long) {
            handler.postDelayed(command, delayMillis)
        }
    }
}
