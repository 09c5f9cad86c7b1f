/*
 * Copies the stored login headers into the X5 cookie store as cookies for a single domain, and
 * removes all cookies on request.
 */
package cn.velveren.app.webview

import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.system.VelverenApplication
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.srmsdk.logutil.LogUtil

object WebCookieHelper {

    fun syncLoginCookies() {
        setLoginCookies(".storefront.example")
    }

    fun clearAllCookies() {
        CookieSyncManager.getInstance().stopSync()
        CookieManager.getInstance().removeAllCookie()
    }

    /**
     * Each header pair becomes one key=value cookie. An exception ends the loop and is logged, so
     * the headers after it are not set.
     */
    private fun setLoginCookies(url: String) {
        try {
            CookieSyncManager.getInstance().startSync()
            val set = LoginStorage.getHeaders()
            for ((key, value) in set) {
                CookieManager.getInstance().setCookie(url, "$key=$value")
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Runs when the object is first accessed, before any member, so the sync manager instance
     * exists before any getInstance call.
     */
    init {
        CookieSyncManager.createInstance(VelverenApplication.getInstance())
    }
}
