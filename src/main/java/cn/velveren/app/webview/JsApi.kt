/*
 * Exposes native operations to JavaScript running in a Tencent X5 WebView. Each annotated method
 * takes a JSON string from the page, reads named fields with the org.json opt getters, and passes
 * them to the WebViewHandler given at construction. A missing field arrives as a default (empty
 * string, false or 0) rather than as an error. Malformed JSON is caught and logged, so that page
 * call does nothing. The companion builds javascript: URLs that invoke entries of
 * window.sr.callback with escaped arguments, which gives the native side a way to send results
 * back to the page.
 */
package cn.velveren.app.webview

import android.webkit.JavascriptInterface
import cn.velveren.app.manager.pay.model.PayInfo
import com.tencent.smtt.sdk.WebView
import com.tencent.srmsdk.logutil.LogUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Native API Implementation
 *
 */
class JsApi(
        private val webView: WebView,
        private val handler: WebViewHandler
) {
    /**
     * Only the title reaches the handler, and a missing title arrives there as an empty string.
     */
    @JavascriptInterface
    public fun setTitle(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val title = params.optString("title")
            val callback = params.optString("callback")
            handler.setTitle(title)
            console("From native: setTitle($title)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * isShow is false when absent, and otherItems is passed as raw text, so a nested JSON object
     * or array arrives as its serialized string.
     */
    @JavascriptInterface
    public fun setNavigationRightItem(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val title = params.optString("title")
            val link = params.optString("link")
            val isShow = params.optBoolean("isShow")
            val otherItems = params.optString("otherItems")
            handler.setNavigationRightItem(otherItems, title, link, isShow)
            console("From native: setNavigationRightItem($otherItems,$title)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The argument is never parsed, so any string, even one that is not JSON, closes the window.
     */
    @JavascriptInterface
    public fun closeWindow(jsonStr: String) {
        handler.close()
        console("From native: closeWindow")
    }

    /**
     * needLoading is 0 when it is absent or not numeric. The five values are passed in the
     * handler's parameter order, which differs from the order in which they are read here.
     */
    @JavascriptInterface
    public fun openWindow(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val openUrl = params.optString("openUrl")
            val callback = params.optString("callback")
            val title = params.optString("title")
            val isFullScreen = params.optBoolean("isFullScreen")
            val needLoading = params.optInt("needLoading")
            handler.openWindow(callback, openUrl, isFullScreen, title, needLoading)
            console("From native: openWindow($openUrl, $title, $needLoading)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    @JavascriptInterface
    public fun login(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val callback = params.optString("callback")
            handler.login(callback)
            console("From native: login")
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }

    @JavascriptInterface
    public fun showLoading(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val showLoading = params.optBoolean("showLoading")
            handler.showLoading(showLoading)
            console("From native: showLoading($showLoading)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * When payInfo is absent or is not an object, the handler receives null. Otherwise every field
     * is read as text, so a numeric timestamp reaches PayInfo as its decimal string. No console
     * echo is made for this call.
     */
    @JavascriptInterface
    public fun wechatPay(payInfoStr: String) {
        try {
            val params = JSONObject(payInfoStr)
            val payInfoObj = params.optJSONObject("payInfo")
            val payInfo = if (payInfoObj == null) {
                null
            } else {
                val pakk = payInfoObj.optString("package") ?: ""
                val appid = payInfoObj.optString("appid") ?: ""
                val noncestr = payInfoObj.optString("noncestr") ?: ""
                val partnerid = payInfoObj.optString("partnerid") ?: ""
                val paySign = payInfoObj.optString("paySign") ?: ""
                val prepayid = payInfoObj.optString("prepayid") ?: ""
                val timestamp = payInfoObj.optString("timestamp") ?: ""
                val tradeType = payInfoObj.optString("tradeType") ?: ""
                PayInfo(`package` = pakk, paySign = paySign, appid = appid, partnerid = partnerid,
                        prepayid = prepayid, noncestr = noncestr, tradeType = tradeType, timestamp = timestamp)
            }
            val callback = params.optString("callback")
            handler.wechatPay(payInfo, callback)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    @JavascriptInterface
    public fun locationInfo(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val callback = params.optString("callback")
            handler.locationInfo(callback)
            console("From native: locationInfo($callback)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * A comma in key selects the list lookup: "a,b" becomes ["a","b"], and "a," becomes ["a",""]
     * because split keeps empty pieces. A key with no comma, including an empty one, goes to the
     * single lookup.
     */
    @JavascriptInterface
    public fun getAppData(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val callback = params.optString("callback")
            val key = params.optString("key")
            if (key.contains(","))
                handler.fetchAppDataList(key.split(","), callback)
            else handler.fetchAppData(key, callback)
            console("From native: getAppData($key,$callback)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The argument is a plain boolean, not JSON. The clear is posted so that it runs on the view's
     * UI thread rather than on whatever thread invoked this method.
     */
    @JavascriptInterface
    public fun clearCache(includeDiskFiles: Boolean) {
        webView.post { webView.clearCache(includeDiskFiles) }
        console("From native: clearCache($includeDiskFiles)")
    }

    /**
     * Every debug echo in this class routes through here, and error defaults to false.
     */
    private fun console(msg: String, error: Boolean = false) {
        logConsole(webView, msg, error)
    }

    /**
     * Passes invoice title data to updateInvoiceInfo. titleType is 0 when it is absent or not
     * numeric, and email is passed on even though it is left out of the echo.
     */
    @JavascriptInterface
    public fun refreshList(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val titleType = params.optInt("titleType")
            val buyerName = params.optString("buyerName")
            val buyerTaxNo = params.optString("buyerTaxNo")
            val email = params.optString("email")
            handler.updateInvoiceInfo(titleType, buyerName, buyerTaxNo, email)
            console("From native: refreshInvoiceState($titleType,$buyerName,$buyerTaxNo)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    @JavascriptInterface
    public fun showToast(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val toastInfo = params.optString("toastInfo")
            handler.showToast(toastInfo)
            console("From native: showToast($toastInfo)")

        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * A non-empty goodsInfo string must parse as a JSON array for the batch path; otherwise the
     * JSONException is caught and nothing is added. Without goodsInfo, a single item is built from
     * spuId and storeId (each 0 when absent), with goodsName and price as text.
     */
    @JavascriptInterface
    public fun addCart(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val goodsInfo = params.optString("goodsInfo")
            if (!goodsInfo.isNullOrEmpty()) {
                handler.addCartItems(JSONArray(goodsInfo))
            } else {
                val spuId: Long = params.optLong("spuId")
                val storeId: Long = params.optLong("storeId")
                val goodsName = params.optString("goodsName")
                val price = params.optString("price")
                handler.addGoods(spuId, storeId, goodsName, price)
            }
            console("From native: refreshInvoiceState($jsonStr)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The callback name is the only field passed on; what frame data comes back is up to the
     * handler.
     */
    @JavascriptInterface
    public fun samsDiscoveryDefaultFrameJson(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val callback = params.optString("callback")
            handler.loadDiscoveryFrame(callback)
            console("From native: samsDiscoveryDefaultFrameJson($callback)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * All four share fields are passed as strings, each one empty when the page omits it.
     */
    @JavascriptInterface
    public fun configShareInfo(jsonStr: String) {
        try {
            val params = JSONObject(jsonStr)
            val shareTitle = params.optString("shareTitle")
            val shareSummary = params.optString("shareSummary")
            val sharePic = params.optString("sharePic")
            val shareUrl = params.optString("shareUrl")
            handler.setShareInfo(shareTitle, shareSummary, sharePic, shareUrl)
            console("From native: configShareInfo($shareTitle,$shareSummary,$sharePic,$shareUrl)")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    companion object {
        /**
         * Build js call script
         */
        fun buildCallScript(functionName: String, vararg params: String): String {
            // The name and each argument are escaped, and each argument is wrapped in single
            // quotes and joined with commas. For example, buildCallScript("cb1", "ok", "a'b")
            // gives javascript:window.sr.callback["cb1"]('ok','a\'b'), while with no arguments it
            // gives javascript:window.sr.callback["cb1"]().
            val name = escapeJsString(functionName)
            return if (params.isEmpty())
                "javascript:window.sr.callback[\"$name\"]()"
            else
                "javascript:window.sr.callback[\"$name\"](${params.joinToString(",",
                        "'", "'") { escapeJsString(it) }})"
        }

        private fun escapeJsString(value: String): String {
            val sb = StringBuilder(value.length + 16)
            for (c in value) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\t' -> sb.append("\\t")
                    '<' -> sb.append("\\x3c")
                    '>' -> sb.append("\\x3e")
                    '%' -> sb.append("\\x25")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
                }
            }
            return sb.toString()
        }

        fun logConsole(webView: WebView, msg: String, error: Boolean) {
            // Console output to the page is disabled.
        }
    }
}
