/*
 * Starts the X5 web engine through QbSdk. The speedy-classloader setting is passed before
 * initX5Environment begins loading. The callback logs the load result and, only on success,
 * registers an anonymous NetworkMarker with CookieStore.
 */
package cn.velveren.app.webview

import android.app.Application
import cn.velveren.app.base.network.CookieStore
import cn.velveren.app.base.network.NetworkMarker
import com.tencent.smtt.sdk.QbSdk
import com.tencent.srmsdk.logutil.LogUtil

/**
 * X5 内核初始化。
 */
object X5Initializer {
fun init(application: Application) {
    val params = mapOf("use_speedy_classloader" to true)
    QbSdk.initTbsSettings(params)

    val cb = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(success: Boolean) {
            LogUtil.d("x5 内核加载成功: $success")
            if (success) {
                CookieStore.addCookieSource(object : NetworkMarker{})
            }
        }
        override fun onCoreInitFinished() {}
    }

    QbSdk.initX5Environment(application, cb)
}
}
