/*
 * Exposes native abilities to Hippy JavaScript. Each bridge method runs on the Hippy bridge thread
 * and posts its UI work to the main thread through one shared Handler. The page is reached through
 * provider.containerHost(); when that is null, the UI request is dropped. networkRequest builds an
 * OkHttp request from the JS params, adds location, language, device and sometimes auth headers,
 * and sends it asynchronously. It resolves the JS promise with the raw body string; every failure
 * after enqueue goes to handleError on the main thread.
 */
package cn.velveren.app.hippy

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.ApiServiceFactory
import cn.velveren.app.network.AuthFailHandler
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.event.CommitSuccessEvent
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @Description: NATIVE向Hippy暴露出来的能力
 */
@HippyNativeModule(name = "AppInfoModule", thread = HippyNativeModule.Thread.BRIDGE)
class AppInfoModule(val provider: HippyApiProvider, hippyContext: HippyEngineContext) : HippyNativeModuleBase(hippyContext) {

    /**
     * Main-looper handler that all UI-touching work is posted to, because the annotation places
     * these methods on the Hippy bridge thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared Gson instance, used only to turn the JSON "argument" of non-GET requests into a map.
     */
    private val gson = Gson()
    private val moduleName = "AppInfoModule"

    /**
     * Dispatches the uri with the application context rather than the container activity, on the
     * main thread.
     */
    @HippyMethod(name = "router")
    fun router(uri: String) { handler.post {openRoute(uri)} }

    private fun openRoute(uri: String) {
        UrlSchemeDispatchManager.dispatchUrl(VelverenApplication.getInstance().applicationContext, uri)
    }

    /**
     * The title is applied only while a container host exists; otherwise the call has no effect.
     */
    @HippyMethod(name = "configTitle")
    fun configTitle(title: String) { handler.post { applyTitle(title) } }
    private fun applyTitle(title: String) {
        val host = provider.containerHost() ?: return
        host.updateTitle(title)
    }

    @HippyMethod(name = "showToast")
    fun showToast(msg: String) { handler.post { showToastTips(msg) } }
    private fun showToastTips(msg: String) {
        TipsToast.showTips(msg)
    }

    /**
     * Finishes the hosting activity; nothing happens if either the host or its activity is null.
     */
    @HippyMethod(name = "closeWindow")
    fun closeWindow() { handler.post { closeActivity() } }
    private fun closeActivity() {
        provider.containerHost()?.getActivity()?.finish()
    }


    /**
     * Broadcasts CommitSuccessEvent(true) on the default EventBus so subscribers elsewhere in the
     * app can react to a commit from the page.
     */
    @HippyMethod(name = "onCommitSuccess")
    fun onCommitSuccess() { handler.post { postCommitEvent() } }
    private fun postCommitEvent() {
        EventBus.getDefault().post(CommitSuccessEvent(true))
    }

    @HippyMethod(name = "showLoading")
    fun showLoading(map: HippyMap) {
        // Both flags are read on the bridge thread, so the posted lambda captures plain booleans
        // instead of the map.
        val isShow = map.getBoolean("isShow")
        val isWhiteBg = map.getBoolean("isWhiteBg")
        handler.post { applyLoading(isShow, isWhiteBg) }
    }
    private fun applyLoading(show: Boolean, whiteBg: Boolean) {
        val host = provider.containerHost() ?: return
        host.showLoading(show, whiteBg)
    }

    @HippyMethod(name = "showError")
    fun showError(show: Boolean) { handler.post { applyError(show)}}
    private fun applyError(show: Boolean) {
        val host = provider.containerHost() ?: return
        host.showError(show)
    }

    /**
     * Reads "link", "type" and "argument" from params and settles the promise exactly once on each
     * path that reaches enqueue or the catch block.
     */
    @HippyMethod(name = "networkRequest")
    fun networkRequest(params: com.tencent.mtt.hippy.common.HippyMap, promise: Promise) {
        val client = ApiServiceFactory.okHttpClient() ?: return
        // A leading "/" is stripped before joining to the base URL, so "/a/b" becomes "a/b" and
        // does not double the slash of a base ending in "/".
        val link = params.getString("link")?.let {if (it.startsWith("/")) it.subSequence(1, it.length) else it}
        val type = params.getString("type")
        val argument = params.getString("argument")
        try {
            var url = ServerEnv.baseUrl + link
            // A link starting with "http://" or "https://" is used as the full URL and the base URL is ignored.
            if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
                url = link.toString()
            }
            // Request.Builder.url throws on a malformed URL, which lands in the outer catch and
            // rejects without a toast.
            val builder = Request.Builder().url(url)
            // Coordinates go through urlEncode, so a value whose string form is "null" is sent as
            // an empty header.
            builder.header("latitude", urlEncode(AddressManager.getCurrentAddress().latitude.toString()))
            builder.header("longitude", urlEncode(AddressManager.getCurrentAddress().longitude.toString()))
            // The tversion header is only added when a non-empty value is stored under
            // "dev_t_version".
            val tvVersion = MmkvStorage.getMmkv().getString("dev_t_version", "") ?:""
            if (!TextUtils.isEmpty(tvVersion)) {
                builder.header("tversion", URLEncoder.encode(tvVersion, "UTF-8"))
            }
            builder.header("system-language", urlEncode(LanguageUtil.getLanguageCode()))
            builder.header("Content-Type", "application/json")
            builder.header("device-type", "android")
            builder.header("tpg", "1")
            builder.header("app-version", "5.0.29")
            builder.header("device-id", BeaconManager.getDeviceId())
            builder.header("device-os-version", PhoneInfoManager.osVersion)
            val deviceNameStr = PhoneInfoManager.brand + "_" + PhoneInfoManager.model
            // Device name is "brand_model", URL-encoded because OkHttp rejects non-ASCII
            // characters in header values.
            builder.header("device-name", URLEncoder.encode(deviceNameStr, "UTF-8"))
            // The token is attached only when isApiUrl matches scheme, host and port of the API
            // base, so absolute links to other hosts never receive it.
            if (!TextUtils.isEmpty(LoginStorage.getToken()) && isApiUrl(url)) {
                builder.header("auth-token", LoginStorage.getToken())
            }
            // Only the exact string "get" selects GET; any other type, including null, sends a
            // POST.
            if ("get" == type) {
                builder.get()
            }else {
                if (argument.isNullOrBlank()) {
                    builder.post(JsonRequestBody.Builder().toRequestBody())
                }else {
                    // The argument must be a JSON object; Gson reads its numbers as Double, so
                    // {"id":1} is posted with 1.0. Malformed JSON throws into the outer catch.
                    val argumentMap: Map<String, Any> =
                        gson.fromJson(argument, MapTypeToken().type)
                    builder.post(JsonRequestBody.Builder().apply { argumentMap.forEach { (k, v) -> put(k, v) } }.toRequestBody())
                }
            }
            // OkHttp invokes these callbacks on its own worker thread; errors are posted to the
            // main handler because handleError shows toasts.
            client.newCall(builder.build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) { handler.post { handleError(e, promise) } }
                override fun onResponse(call: Call, response: Response) {
                    // A 2xx response with an empty or missing body is still treated as an
                    // HttpException carrying the status code and reason phrase.
                    if (response.code in 200..299) {
                        val responseStr = response.body?.string()
                        if (responseStr.isNullOrEmpty()) {
                            val error = HttpException(response.code.toString(), response.message)
                            handler.post { handleError(error, promise) }
                        } else {
                            try {
                                // The body must be a JSON object holding a string "code" and a
                                // boolean "success"; if either is missing, the JSONException is
                                // handled as a network error.
                                val rootJson = JSONObject(responseStr)
                                val code = rootJson.getString("code")
                                val success = rootJson.getBoolean("success")
                                // Rejection as ApiException needs both conditions:
                                // {"code":"E1","success":false} rejects, while
                                // {"code":"0","success":false} resolves.
                                if (!success && code != "0") {
                                    val msg = rootJson.getString("msg")
                                    val error = ApiException(code, msg)
                                    handler.post { handleError(error, promise) }
                                }else {
                                    // Resolves with the unparsed body string directly from the
                                    // OkHttp thread; the JS side does its own parsing.
                                    promise.resolve(responseStr)
                                }
                            } catch (e: Exception) {
                                handler.post { handleError(e, promise) }
                            }
                        }
                    }else {
                        // A non-2xx response is closed without reading its body before the error
                        // is built.
                        response.close()
                        val error = HttpException(response.code.toString(), response.message)
                        handler.post { handleError(error, promise) }
                    }
                }
            })
        } catch (e: Exception) {
            // Failures while building the request reject synchronously on the bridge thread and
            // show no toast.
            e.printStackTrace()
            LogUtil.e(e)
            promise.reject(e.message)
        }
    }

    /**
     * The toast text depends on the error type: ApiException shows "[code]message", HttpException
     * shows the server-exception string, and anything else shows the network-error string.
     */
    private fun handleError(e: Exception, promise: Promise) {
        // Every error rejects the promise and shows a toast.
        if (e is ApiException) {
            // AUTH_FAIL first runs the shared auth-failure handling, then shows the same
            // "[code]message" toast as other API errors.
            if (e.errorCode == "AUTH_FAIL") {
                AuthFailHandler.handleAuthFailure()
                TipsToast.showTips("[" + e.errorCode + "]" + e.message)
            } else {
                TipsToast.showTips("[" + e.errorCode + "]" + e.message)
            }
            promise.reject(e.message)
            return
        }
        // HTTP status failures and other exceptions are logged under separate messages with the
        // "Hippy" tag.
        if (e is HttpException) {
            promise.reject(e.message)
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.loading_view_server_exception))
            com.tencent.srmsdk.logutil.LogUtil.e("接口请求异常", e, "Hippy")
        } else {
            promise.reject(e.message)
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.loading_view_network_error))
            com.tencent.srmsdk.logutil.LogUtil.e("网络异常", e, "Hippy")
        }
    }

    /** 判断请求地址是否属于当前接口环境（协议、域名、端口一致） */
    private fun isApiUrl(url: String): Boolean {
        return try {
            val target = URI(url)
            val base = URI(ServerEnv.baseUrl)
            // A base URL without a host never matches, so no token is sent in that case.
            base.host != null &&
                base.host.equals(target.host, ignoreCase = true) &&
                base.scheme.equals(target.scheme, ignoreCase = true) &&
                base.port == target.port
        } catch (e: Exception) {
            false
        }
    }

    /** URL编码，字符串"null"按空串处理 */
    private fun urlEncode(value: String): String {
        var ss: String = value
        if (ss == "null") {
            ss = ""
        }
        // URLEncoder uses form encoding, so a space becomes "+", e.g. "a b" is sent as "a+b".
        val result = URLEncoder.encode(ss, "utf-8")
        return result
    }

    /**
     * Its message is the HTTP reason phrase, which becomes the promise rejection text.
     */
    private class HttpException: RuntimeException {
        private var code = ""
        constructor(code: String, message: String): super(message) {
            this.code = code
        }
    }

    /**
     * Subclassing TypeToken keeps the generic Map<String, Any> type at runtime so Gson can build a
     * map instead of losing it to erasure.
     */
    private class MapTypeToken : TypeToken<Map<String, Any>>() {}
}
