package cn.velveren.app.network

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.utils.binding.PageState
import com.tencent.srsdk.tipstoast.TipsToast

/** Takes a failed request as a [PageState.Error]; its handler answers whether it dealt with it. */
class ErrorHandler {
    var handler: ((PageState.Error) -> Boolean)? = null
        @JvmName("assignHandler") set

    fun setHandler(handler: (PageState.Error) -> Boolean) {
        this.handler = handler
    }

    fun onError(handler: (PageState.Error) -> Boolean) = setHandler(handler)

    fun handle(error: PageState.Error): Boolean = handler?.invoke(error) ?: false
}

/** An [ErrorListener] that hands each failure on to an [ErrorHandler] as a page error. */
class ErrorListenerAdapter(private val errorHandler: ErrorHandler) : ErrorListener {
    override fun onNetworkError() {
        errorHandler.handle(PageState.Error("SAMS_NO_NET_WORK", "SAMS_NO_NET_WORK"))
    }

    override fun onError(code: String, msg: String) {
        errorHandler.handle(PageState.Error(code, msg))
    }

    override fun onAuthFail() {
        errorHandler.handle(PageState.ErrorAuth())
    }
}

/** Hears a failed request as two calls: [onError] for no connection, [onErrorState] with the server's code and message. */
interface ApiErrorHandler : ErrorListener {
    fun onError()

    fun onErrorState(code: String, msg: String)

    override fun onNetworkError() = onError()

    override fun onError(code: String, msg: String) = onErrorState(code, msg)
}

/** The settlement's goods check: a refusal shows the server's message. */
open class CheckGoodsErrorListener : ErrorListener {
    override fun onError(code: String, msg: String) {
        TipsToast.showTips(msg)
    }
}

/** Reports a failed request's throwable to [listener]; call it on the main thread. */
fun onRequestError(e: Throwable, listener: ErrorListener?) {
    SafeApiCallBlock(e, listener)
}

/** [safeApiCall] for a liveData block: the response, or null when the request failed. */
suspend fun <T> safeLiveDataApiCall(errorListener: ErrorListener? = null, call: suspend () -> DataResponse<T>): DataResponse<T>? =
    safeApiCall(errorListener, call)
