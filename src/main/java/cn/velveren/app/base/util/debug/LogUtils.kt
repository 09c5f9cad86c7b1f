package cn.velveren.app.base.util.debug

import cn.velveren.app.base.device.StartupFlags

object LogUtils {

    /** Logs reach logcat only in the debug mode that the application sets on its start. */
    fun isLogEnabled(): Boolean = StartupFlags.isDebug
}
