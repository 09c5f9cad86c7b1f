package cn.velveren.app.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router

/**
 * TEMPORARY scaffold, not a stand-in: the program's own WebViewActivity (src/main/java/cn/velveren/app/webview/
 * WebViewActivity.kt) waits on left-out.txt for its fragment's names from other parts. This copy of its start helper
 * lets callers compile meanwhile. Delete this file when WebViewActivity.kt comes off left-out.txt.
 */
class WebViewActivity : BaseActivity() {
    companion object {
        fun startWebView(context: Context, url: String, title: String = "",
                         needLoading: Int = 1, requestCode: Int? = null, fullScreen: Boolean = false) {
            Router.getInstance().navigate(context, RouteUri.fromClass(WebViewActivity::class.java), {
                putString("init_url", url)
                putString("title", title)
                putInt("need_loading", needLoading)
            }, requestCode, if (context !is Activity) Intent.FLAG_ACTIVITY_NEW_TASK else null)
        }
    }
}
