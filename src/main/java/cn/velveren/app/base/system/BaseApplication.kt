package cn.velveren.app.base.system

import android.app.Application
import cn.velveren.app.base.network.NetworkMonitor
import com.tencent.srmsdk.utils.isMainProcess

/**
 * application基类
 */
abstract class BaseApplication : Application() {

    companion object {
        lateinit var instance: Application
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Only the main process registers the network monitor; every process still sets instance.
        if (isMainProcess()) {
            NetworkMonitor.register(this)
        }
    }
}
