package cn.velveren.app.manager

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * TEMPORARY scaffold, not a stand-in: the program's own UrlSchemeDispatchManager
 * (src/main/java/cn/velveren/app/manager/UrlSchemeDispatchManager.kt) routes to the screens of every part and stays
 * on left-out.txt until they are in. Meanwhile a link opens as a plain VIEW intent. Delete this file when that file
 * comes off left-out.txt.
 */
object UrlSchemeDispatchManager {
    val instance: UrlSchemeDispatchManager get() = this

    /** A start intent without a link dispatches nothing. */
    fun dispatchIntent(activity: android.app.Activity, intent: Intent) {
        intent.data?.let { dispatchUrlWithCallback(activity, it.toString()) }
    }

    fun isDecorationPreviewScheme(sequence: CharSequence?): Boolean = sequence != null &&
        (sequence == "sams://decoration_preview" || sequence == "sams://samsDiscoverDecoration" || sequence == "sams://samsDiscoverMenu")

    fun dispatchUrl(context: Context?, url: String?) = dispatchUrlWithCallback(context, url)

    fun dispatchUrlWithCallback(context: Context?, url: String?, callback: UrlSchemeInterceptor? = null, isLog: Boolean = false) {
        if (context == null || url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        if (callback?.tryHandle(context, url, uri) == true) return
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** As the program's own: a link's "channel" parameter is kept as the channel id. */
    fun reportChannel(uri: Uri) {
        try {
            val channel = uri.getQueryParameter("channel")
            if (!channel.isNullOrEmpty()) {
                cn.velveren.app.dataReport.DataReport.saveChannelId(channel)
            }
        } catch (e: Exception) {
            com.tencent.srmsdk.logutil.LogUtil.e(e)
        }
    }

    interface UrlSchemeInterceptor {
        fun tryHandle(context: Context?, baseUrl: CharSequence?, uri: Uri?): Boolean
    }
}
