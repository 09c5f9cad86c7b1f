/*
 * Reads the app's channel through Walle once and caches it in memory for later calls.
 */
package cn.velveren.app.utils

import android.app.Application
import android.text.TextUtils

object ChannelManager {
    private var channel = ""
    fun getChannel(app: Application): String {
        // An empty cache triggers the read, so an empty channel is read again on every call.
        if (TextUtils.isEmpty(channel)) {
            val packageBase = com.meituan.android.walle.WalleChannelReader.getChannel(app)
            channel = packageBase ?: "official"
        }
        return channel
    }
}
