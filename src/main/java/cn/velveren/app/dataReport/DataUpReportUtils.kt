/*
 * Sends analytics events and A/B-test records to the server in the background, and reports the
 * outcome through an optional ReportCallback. Each public method starts a GlobalScope coroutine
 * and builds a JSON body. It then posts the body to one of two endpoints, picked by whether
 * ServerEnv's envType differs from 3. Failures are handed on the main dispatcher to
 * SafeApiCallBlock along with an ErrorListener that wraps the caller's callback. Success calls
 * onSuccess directly from the IO context.
 */
package cn.velveren.app.dataReport

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.JsonArrayRequestBody
import cn.velveren.app.utils.JsonRequestBody
import com.tencent.srmsdk.logutil.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object DataUpReportUtils {
    /**
     * Either method may call at most one of these two per request, and it may call neither.
     */
    interface ReportCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * The call returns at once; all network work and every callback happens later, in the launched
     * coroutine.
     */
    fun reportData(type: String, props: Map<String, Any?>, callback: ReportCallback?) {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val rb = JsonRequestBody.Builder()
                        .put("type", type)
                        .put("from", "sams-app-sdk")
                        .put("props", props)
                        .put("tracking_id", MainActivity.getTrackingId())
                        .toRequestBody()
                    // Any envType other than 3, including 0, sets isProduction, which selects both
                    // the endpoint and the listener class.
                    val isProduction = ServerEnv.instance.envType != 3
                    var errorListener: ErrorListener
                    if (isProduction) {
                        errorListener = ReportErrorCallback(callback)
                    } else {
                        errorListener = ReportResultCallback(callback)
                    }
                    // result stays null when the call throws, so the success path below runs only
                    // after a request that was not rejected.
                    var result: DataResponse<*>? = null
                    try {
                        val response = withContext(Dispatchers.IO) {
                            if (isProduction)
                                ApiServiceProvider.apiService.reportQqAppOne(rb)
                            else
                                ApiServiceProvider.apiService.reportQqAppTwo(rb)
                        }
                        // The request is rejected only when both checks fail. For example,
                        // success=false with code "0" still counts as success, while success=false
                        // with code "500" throws.
                        if (!response.success && response.code != "0") {
                            throw ApiException(response.code, response.msg)
                        }
                        result = response
                    } catch (e: Throwable) {
                        // Errors go to the listener on the main dispatcher, but onSuccess below
                        // runs on the IO dispatcher.
                        withContext(Dispatchers.Main) {
                            SafeApiCallBlock(e, errorListener).invokeOn(this)
                        }
                    }
                    if (result != null) {
                        LogUtil.i("数据上报结果:"+result.msg)
                        callback?.onSuccess()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches only what is thrown while the coroutine is being started; failures inside it
            // are handled by the inner catch.
            LogUtil.e(e)
        }
    }

    /**
     * Calls onFailure for both server errors and network errors; it differs from
     * ReportResultCallback only in the log text.
     */
    private class ReportErrorCallback : ErrorListener {
        private val callback: ReportCallback?

        constructor(callback: ReportCallback?) {
            this.callback = callback
        }

        override fun onError(code: String, msg: String) {
            LogUtil.i("data report error: $code msg:$msg")
            callback?.onFailure()
        }

        override fun onNetworkError() {
            callback?.onFailure()
        }
    }

    private class ReportResultCallback : ErrorListener {
        private val callback: ReportCallback?

        constructor(callback: ReportCallback?) {
            this.callback = callback
        }


        override fun onError(code: String, msg: String) {
            LogUtil.i("数据上报失败: $code msg:$msg")
            callback?.onFailure()
        }

        override fun onNetworkError() {
            callback?.onFailure()
        }
    }
    /**
     * 上报ab testing数据
     */
    fun reportABTestData(props: JSONObject, callback: ReportCallback? = null) {
        // Works the same way as reportData, except that the single props object is sent wrapped in
        // a JSON array.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // This writes the timestamp into the caller's own JSONObject, so the caller
                    // sees the added key after the call.
                    props.put("timestamp", System.currentTimeMillis())
                    val rb = JsonArrayRequestBody.Builder().add(props).toRequestBody()
                    val isProduction = ServerEnv.instance.envType != 3
                    var errorListener: ErrorListener
                    if (isProduction) {
                        errorListener = ABTestReportErrorCallback(callback)
                    } else {
                        errorListener = ABTestReportCallback(callback)
                    }
                    var result: DataResponse<*>? = null
                    try {
                        val response = withContext(Dispatchers.IO) {
                            // The same isProduction flag picks which endpoint gets the array body:
                            // reportAbTestQa when it is true, reportAbTest otherwise.
                            if (isProduction) ApiServiceProvider.apiService.reportAbTestQa(rb) else ApiServiceProvider.apiService.reportAbTest(rb)

                        }
                        if (!response.success && response.code != "0") {
                            throw ApiException(response.code, response.msg)
                        }
                        result = response
                    } catch (e: Throwable) {
                        withContext(Dispatchers.Main) {
                            SafeApiCallBlock(e, errorListener).invokeOn(this)
                        }
                    }
                    if (result != null) {
                        LogUtil.i("数据上报结果:"+result.msg)
                        callback?.onSuccess()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The two A/B-test listeners behave the same way: each calls onFailure on either kind of error
     * and logs server errors.
     */
    private class ABTestReportErrorCallback : ErrorListener {
        private val callback: ReportCallback?

        constructor(callback: ReportCallback?) {
            this.callback = callback
        }


        override fun onError(code: String, msg: String) {
            LogUtil.i("data report error: $code msg:$msg")
            callback?.onFailure()
        }

        override fun onNetworkError() {
            callback?.onFailure()
        }
    }

    private class ABTestReportCallback : ErrorListener {
        private val callback: ReportCallback?

        constructor(callback: ReportCallback?) {
            this.callback = callback
        }


        override fun onError(code: String, msg: String) {
            LogUtil.i("数据上报失败: $code msg:$msg")
            callback?.onFailure()
        }

        override fun onNetworkError() {
            callback?.onFailure()
        }
    }
}
