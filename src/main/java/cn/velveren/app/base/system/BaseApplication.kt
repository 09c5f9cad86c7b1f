/*
 * Base Application that records the running instance when it is created, so any code can reach the
 * application context. It registers the network monitor only in the main process.
 */
package cn.velveren.app.base.system

import android.app.Application
import android.content.Context
import cn.velveren.app.base.network.NetworkMonitor
import com.tencent.srmsdk.utils.isMainProcess

/**
 * application基类
 */
abstract class BaseApplication : Application() {

    companion object {
        /**
         * Set only in onCreate; calling any accessor before then throws, because the lateinit
         * field is still uninitialised.
         */
        private lateinit var app: Application

        val instance: Application
            @JvmName("instance") get() = app

        fun getInstance(): Application = app

        fun getApplication(): Application = app

        fun getContext(): Context = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this

        if (isMainProcess()) {
            NetworkMonitor.register(this)
        }
    }
}
