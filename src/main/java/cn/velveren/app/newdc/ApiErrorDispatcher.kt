/*
 * Maps a failed request's Throwable onto ErrorListener callbacks, and runs as soon as the object
 * is constructed because init calls the dispatch. HTTP errors and unrecognised throwables both
 * report COMMON_ERROR with the server-exception string. IO errors report a network error.
 * ApiException passes its own code and message through.
 */
package cn.velveren.app.newdc

import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.AuthFailHandler
import cn.velveren.app.network.ErrorListener
import com.tencent.srmsdk.utils.CodeUtil
import retrofit2.HttpException
import java.io.IOException

/**
 * 按异常类型回调错误监听
 */
class ApiErrorDispatcher(
    private val error: Throwable,
    private val listener: ErrorListener? = null
) {
    init {
        invokeCoroutine()
    }

    /**
     * The branches are tried in order and the first match wins; the result is null when no
     * listener was given.
     */
    fun invokeCoroutine(): Unit? {
        return when {
            error is HttpException -> {
                listener?.onError(
                    "COMMON_ERROR",
                    CodeUtil.getStringFromResource(
                        R.string.loading_view_server_exception
                    )
                )
            }
            error is ApiException -> {
                // An AUTH_FAIL code notifies the listener first and then runs the app-wide
                // AuthFailHandler, which runs even when there is no listener.
                if (error.getCode() == "AUTH_FAIL") {
                    listener?.onAuthFail()
                    AuthFailHandler.handleAuthFailure()
                } else {
                    listener?.onError(
                        error.getCode(),
                        error.message.orEmpty()
                    )
                }
            }
            error is IOException -> {
                listener?.onNetworkError()
            }
            else -> {
                listener?.onError(
                    "COMMON_ERROR",
                    CodeUtil.getStringFromResource(
                        R.string.loading_view_server_exception
                    )
                )
            }
        }
    }
}
