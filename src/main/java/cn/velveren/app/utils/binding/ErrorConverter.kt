/*
 * Maps any failure to a PageState.Error so every page gets one error shape. No-network faults get
 * a fixed code, HTTP failures carry their status code, API errors keep their own code and params,
 * and anything else falls back to a generic code.
 */
package cn.velveren.app.utils.binding

import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.NoNetworkException
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.utils.CodeUtil
import retrofit2.HttpException
import java.io.IOException

/**
 * @description 异常到 [PageState.Error] 的统一转换
 */
fun Throwable.toPageError(): PageState.Error {
    // Branches are tested top to bottom, so any IOException subclass is caught by the first
    // branch.
    return when {
        this is IOException || this is NoNetworkException ->
            PageState.Error("SAMS_NO_NET_WORK", "SAMS_NO_NET_WORK")
        this is HttpException ->
            PageState.Error("COMMON_ERROR", "http error ${this.code()}")
        this is ApiException -> {
            val error = PageState.Error(this.getCode(), this.message ?: "")
            if (this.hasParams()) {
                error.params.putAll(this.getParams())
            }
            error
        }
        else -> {
            val msg = this.message
                ?: CodeUtil.getStringFromResource(R.string.loading_view_server_exception)
            PageState.Error("COMMON_ERROR", msg)
        }
    }
}

/** Java-style entry for callers that name the converter. */
object ErrorConverter {
    fun toPageError(throwable: Throwable): PageState.Error = throwable.toPageError()
}
